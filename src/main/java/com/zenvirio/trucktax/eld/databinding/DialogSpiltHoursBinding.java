/*
 * Inflates the dialog_spilt_hours layout and binds its RelativeLayout root with eighteen
 * descendants. These are five Buttons, a CheckBox, an EditText, a MultilineEditText from the app's
 * customResources package, two LinearLayouts, a Spinner, a TimePicker and six TextViews. Calls run
 * inflate, then bind, then the private constructor, and bind resolves every ID before
 * constructing. No field is ever null on a returned instance, and none is reassigned after the
 * constructor. The order of the lookups sets which ID a failure names. One lookup, btn_save, reads
 * its ID from a different R class.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.customResources.MultilineEditText;

public final class DialogSpiltHoursBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnTimePicker;

  @NonNull
  public final CheckBox cbAgree;

  /**
   * Typed as the custom MultilineEditText, so the layout must declare that class under et_loc_desc
   * or binding fails.
   */
  @NonNull
  public final MultilineEditText etLocDesc;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final LinearLayout layoutDate;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final Spinner spinner;

  /**
   * The TimePicker and its two tp_ buttons are bound alongside the btnTimePicker Button and the
   * etTime EditText.
   */
  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final Button tpBtnCancel;

  @NonNull
  public final Button tpBtnSave;

  @NonNull
  public final TextView tvDateTxt;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvTimeFromValue;

  @NonNull
  public final TextView tvTimeOne;

  @NonNull
  public final TextView tvTimeToTxt;

  @NonNull
  public final TextView tvTimeToValue;

  /**
   * Parameter order matches the lookup order in bind, which passes the views straight through.
   */
  private DialogSpiltHoursBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull Button btnTimePicker, @NonNull CheckBox cbAgree,
      @NonNull MultilineEditText etLocDesc, @NonNull EditText etTime,
      @NonNull LinearLayout layoutDate, @NonNull LinearLayout layoutTime,
      @NonNull Spinner spinner, @NonNull TimePicker timePicker, @NonNull Button tpBtnCancel,
      @NonNull Button tpBtnSave, @NonNull TextView tvDateTxt, @NonNull TextView tvDateValue,
      @NonNull TextView tvTimeFromValue, @NonNull TextView tvTimeOne,
      @NonNull TextView tvTimeToTxt, @NonNull TextView tvTimeToValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnTimePicker = btnTimePicker;
    this.cbAgree = cbAgree;
    this.etLocDesc = etLocDesc;
    this.etTime = etTime;
    this.layoutDate = layoutDate;
    this.layoutTime = layoutTime;
    this.spinner = spinner;
    this.timePicker = timePicker;
    this.tpBtnCancel = tpBtnCancel;
    this.tpBtnSave = tpBtnSave;
    this.tvDateTxt = tvDateTxt;
    this.tvDateValue = tvDateValue;
    this.tvTimeFromValue = tvTimeFromValue;
    this.tvTimeOne = tvTimeOne;
    this.tvTimeToTxt = tvTimeToTxt;
    this.tvTimeToValue = tvTimeToValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpiltHoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpiltHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach off makes inflate return the new root; parent, if any, only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.dialog_spilt_hours, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpiltHoursBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Every lookup below breaks out of this block on its first null, skipping all later lookups.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This ID comes from a different package's R class than the other seventeen, and the lookup
      // matches on its integer value.
      id = com.eldmandate.hos.R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_time_picker;
      Button btnTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnTimePicker == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.et_loc_desc;
      // The lookup is generic, so its type check happens at this assignment; a plain EditText
      // under et_loc_desc raises ClassCastException here, not the missing-view exception.
      MultilineEditText etLocDesc = ViewBindings.findChildViewById(rootView, id);
      if (etLocDesc == null) {
        break missingId;
      }

      id = R.id.et_time;
      EditText etTime = ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.layout_date;
      LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.layout_time;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      // A Spinner lookup behaves like the others: it is found by ID, and any adapter or selection
      // is set up outside this class.
      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tp_btn_cancel;
      Button tpBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tpBtnCancel == null) {
        break missingId;
      }

      id = R.id.tp_btn_save;
      Button tpBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (tpBtnSave == null) {
        break missingId;
      }

      id = R.id.tv_date_txt;
      TextView tvDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTxt == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_time_from_value;
      TextView tvTimeFromValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFromValue == null) {
        break missingId;
      }

      id = R.id.tv_time_one;
      TextView tvTimeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOne == null) {
        break missingId;
      }

      id = R.id.tv_time_to_txt;
      TextView tvTimeToTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeToTxt == null) {
        break missingId;
      }

      id = R.id.tv_time_to_value;
      TextView tvTimeToValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeToValue == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; all eighteen views are found by this
      // point.
      return new DialogSpiltHoursBinding((RelativeLayout) rootView, btnCancel, btnSave,
          btnTimePicker, cbAgree, etLocDesc, etTime, layoutDate, layoutTime, spinner, timePicker,
          tpBtnCancel, tpBtnSave, tvDateTxt, tvDateValue, tvTimeFromValue, tvTimeOne, tvTimeToTxt,
          tvTimeToValue);
    }
    // For example, if only tv_time_to_value is missing, seventeen views are found and then
    // discarded, and the message ends with ":id/tv_time_to_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
