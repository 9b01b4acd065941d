/*
 * Gives typed access to every child view of the consignment_info layout, whose root is a
 * ConstraintLayout, so callers use fields instead of repeated lookups. Both inflate overloads end
 * in bind. bind looks up each child by resource ID in a fixed order and stops at the first one it
 * cannot find. The private constructor sets all fields once, so any instance that exists has all
 * twenty-one child views present and non-null. getRoot returns the root so it can be added to a
 * screen or parent.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvirio.trucktax.eld.R;

/**
 * Implementing ViewBinding lets generic code get the root of any binding through getRoot without
 * knowing the concrete layout.
 */
public final class ConsignmentInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set only in the constructor, which only bind calls after a
   * successful lookup, so callers can read these fields without null checks.
   */
  @NonNull
  public final Button consignmentConsignmentClear;

  @NonNull
  public final TextView consignmentFormBlDate;

  @NonNull
  public final TextView consignmentFormBlDateText;

  @NonNull
  public final AutoCompleteTextView consignmentFormBlNo;

  @NonNull
  public final TextInputLayout consignmentFormBlNoL;

  /**
   * The six AutoCompleteTextView fields and the six TextInputLayout fields are each found by their
   * own ID; bind does not check how they nest in the layout.
   */
  @NonNull
  public final AutoCompleteTextView consignmentFormDesc;

  @NonNull
  public final TextInputLayout consignmentFormDescL;

  @NonNull
  public final AutoCompleteTextView consignmentFormNote;

  @NonNull
  public final TextInputLayout consignmentFormNoteL;

  /**
   * Holds only the widget reference; the current selection is read from the Spinner itself, and
   * the binding caches no value.
   */
  @NonNull
  public final Spinner consignmentFormPack;

  @NonNull
  public final AutoCompleteTextView consignmentFormPo;

  @NonNull
  public final TextInputLayout consignmentFormPoL;

  @NonNull
  public final AutoCompleteTextView consignmentFormQty;

  @NonNull
  public final TextInputLayout consignmentFormQtyL;

  @NonNull
  public final AutoCompleteTextView consignmentFormWt;

  @NonNull
  public final TextInputLayout consignmentFormWtL;

  /**
   * The checked state lives in the ToggleButton; the binding keeps no copy of it.
   */
  @NonNull
  public final ToggleButton consignmentFormWtLbs;

  @NonNull
  public final TextView consignmentId;

  @NonNull
  public final View separator1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final View vConsignmentPack;

  /**
   * Private so that bind is the only way to build an instance. Arguments are positional and many
   * share a type: six AutoCompleteTextView, six TextInputLayout and four TextView. Swapping two of
   * the same type would still compile but wire the wrong widget. When a view is added, the
   * parameter, field, assignment and the argument list in bind must all keep the same order.
   */
  private ConsignmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button consignmentConsignmentClear, @NonNull TextView consignmentFormBlDate,
      @NonNull TextView consignmentFormBlDateText, @NonNull AutoCompleteTextView consignmentFormBlNo,
      @NonNull TextInputLayout consignmentFormBlNoL,
      @NonNull AutoCompleteTextView consignmentFormDesc,
      @NonNull TextInputLayout consignmentFormDescL,
      @NonNull AutoCompleteTextView consignmentFormNote,
      @NonNull TextInputLayout consignmentFormNoteL, @NonNull Spinner consignmentFormPack,
      @NonNull AutoCompleteTextView consignmentFormPo, @NonNull TextInputLayout consignmentFormPoL,
      @NonNull AutoCompleteTextView consignmentFormQty,
      @NonNull TextInputLayout consignmentFormQtyL, @NonNull AutoCompleteTextView consignmentFormWt,
      @NonNull TextInputLayout consignmentFormWtL, @NonNull ToggleButton consignmentFormWtLbs,
      @NonNull TextView consignmentId, @NonNull View separator1, @NonNull TextView textView2,
      @NonNull View vConsignmentPack) {
    this.rootView = rootView;
    this.consignmentConsignmentClear = consignmentConsignmentClear;
    this.consignmentFormBlDate = consignmentFormBlDate;
    this.consignmentFormBlDateText = consignmentFormBlDateText;
    this.consignmentFormBlNo = consignmentFormBlNo;
    this.consignmentFormBlNoL = consignmentFormBlNoL;
    this.consignmentFormDesc = consignmentFormDesc;
    this.consignmentFormDescL = consignmentFormDescL;
    this.consignmentFormNote = consignmentFormNote;
    this.consignmentFormNoteL = consignmentFormNoteL;
    this.consignmentFormPack = consignmentFormPack;
    this.consignmentFormPo = consignmentFormPo;
    this.consignmentFormPoL = consignmentFormPoL;
    this.consignmentFormQty = consignmentFormQty;
    this.consignmentFormQtyL = consignmentFormQtyL;
    this.consignmentFormWt = consignmentFormWt;
    this.consignmentFormWtL = consignmentFormWtL;
    this.consignmentFormWtLbs = consignmentFormWtLbs;
    this.consignmentId = consignmentId;
    this.separator1 = separator1;
    this.textView2 = textView2;
    this.vConsignmentPack = vConsignmentPack;
  }

  /**
   * Returns the same root object on every call; nothing is inflated or looked up again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes do not become LayoutParams until the
   * caller adds the returned root to a parent.
   */
  @NonNull
  public static ConsignmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsignmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; with true it would
    // return the parent. A non-null parent still lets the inflater build LayoutParams of the
    // parent's type.
    View root = inflater.inflate(R.layout.consignment_info, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from inflate. rootView must be a
   * ConstraintLayout, or the cast at the end throws ClassCastException once all lookups have
   * passed.
   */
  @NonNull
  public static ConsignmentInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the ID that failed, which the
    // error path turns into a name.
    int id;
    // The labeled block acts as a single exit for failures. Each null lookup breaks out to the
    // code below, and success returns from inside, so the lines after the block run only when a
    // view is missing.
    missingId: {
      id = R.id.consignment_consignment_clear;
      Button consignmentConsignmentClear = ViewBindings.findChildViewById(rootView, R.id.consignment_consignment_clear);
      if (consignmentConsignmentClear == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_bl_date;
      TextView consignmentFormBlDate = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_bl_date);
      if (consignmentFormBlDate == null) {
        break missingId;
      }

      id = R.id.consignment_form_bl_date_text;
      TextView consignmentFormBlDateText = ViewBindings.findChildViewById(rootView, R.id.consignment_form_bl_date_text);
      // Worked example: if consignment_form_bl_date_text is absent, the first two lookups succeed,
      // id is set to its ID, this check breaks, and the exception names that resource. Only the
      // first missing view is reported, even when later ones are missing too.
      if (consignmentFormBlDateText == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_bl_no;
      AutoCompleteTextView consignmentFormBlNo = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_bl_no);
      if (consignmentFormBlNo == null) {
        break missingId;
      }

      id = R.id.consignment_form_bl_no_l;
      TextInputLayout consignmentFormBlNoL = ViewBindings.findChildViewById(rootView, R.id.consignment_form_bl_no_l);
      if (consignmentFormBlNoL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_desc;
      AutoCompleteTextView consignmentFormDesc = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_desc);
      if (consignmentFormDesc == null) {
        break missingId;
      }

      id = R.id.consignment_form_desc_l;
      TextInputLayout consignmentFormDescL = ViewBindings.findChildViewById(rootView, R.id.consignment_form_desc_l);
      if (consignmentFormDescL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_note;
      AutoCompleteTextView consignmentFormNote = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_note);
      if (consignmentFormNote == null) {
        break missingId;
      }

      id = R.id.consignment_form_note_l;
      TextInputLayout consignmentFormNoteL = ViewBindings.findChildViewById(rootView, R.id.consignment_form_note_l);
      if (consignmentFormNoteL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_pack;
      Spinner consignmentFormPack = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_pack);
      if (consignmentFormPack == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_po;
      AutoCompleteTextView consignmentFormPo = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_po);
      if (consignmentFormPo == null) {
        break missingId;
      }

      id = R.id.consignment_form_po_l;
      TextInputLayout consignmentFormPoL = ViewBindings.findChildViewById(rootView, R.id.consignment_form_po_l);
      if (consignmentFormPoL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_qty;
      AutoCompleteTextView consignmentFormQty = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_qty);
      if (consignmentFormQty == null) {
        break missingId;
      }

      id = R.id.consignment_form_qty_l;
      TextInputLayout consignmentFormQtyL = ViewBindings.findChildViewById(rootView, R.id.consignment_form_qty_l);
      if (consignmentFormQtyL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_wt;
      AutoCompleteTextView consignmentFormWt = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_wt);
      if (consignmentFormWt == null) {
        break missingId;
      }

      id = R.id.consignment_form_wt_l;
      TextInputLayout consignmentFormWtL = ViewBindings.findChildViewById(rootView, R.id.consignment_form_wt_l);
      if (consignmentFormWtL == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.consignment_form_wt_lbs;
      ToggleButton consignmentFormWtLbs = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.consignment_form_wt_lbs);
      if (consignmentFormWtLbs == null) {
        break missingId;
      }

      id = R.id.consignment_id;
      TextView consignmentId = ViewBindings.findChildViewById(rootView, R.id.consignment_id);
      if (consignmentId == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, R.id.separator1);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.v_consignment_pack;
      View vConsignmentPack = ViewBindings.findChildViewById(rootView, R.id.v_consignment_pack);
      if (vConsignmentPack == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds. The argument order must match the
      // constructor's parameter order.
      return new ConsignmentInfoBinding((ConstraintLayout) rootView, consignmentConsignmentClear,
          consignmentFormBlDate, consignmentFormBlDateText, consignmentFormBlNo,
          consignmentFormBlNoL, consignmentFormDesc, consignmentFormDescL, consignmentFormNote,
          consignmentFormNoteL, consignmentFormPack, consignmentFormPo, consignmentFormPoL,
          consignmentFormQty, consignmentFormQtyL, consignmentFormWt, consignmentFormWtL,
          consignmentFormWtLbs, consignmentId, separator1, textView2, vConsignmentPack);
    }
    // getResourceName turns the integer ID into its "package:type/name" form so the message names
    // the view. For an ID unknown to these resources, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
