/*
 * Gives typed access to the eleven named child views of a RelativeLayout dialog: a header with a
 * logo image and text, a separator, a body container, three text views, a button row container and
 * two buttons. Both inflate methods end in bind, which resolves the children by id in a fixed
 * order and constructs the binding only when every one is present; otherwise it throws a
 * NullPointerException naming the first missing id. The references are final and set once, so the
 * binding holds no other state.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class DialogAutoDosChangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView dialogAutoDosChangeCountText;

  @NonNull
  public final TextView dialogAutoDosChangeCountdown;

  @NonNull
  public final TextView dialogAutoDosChangeText;

  /**
   * Despite the iv prefix both fields are Buttons; in bind the found view is assigned to a Button,
   * so a view with this id of another type throws ClassCastException there.
   */
  @NonNull
  public final Button ivDriving;

  @NonNull
  public final Button ivOdnd;

  /**
   * popBody and popHeader are separate RelativeLayout containers found below the root, which is
   * itself a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout popBody;

  @NonNull
  public final RelativeLayout popHeader;

  @NonNull
  public final ImageView popHeaderLogo;

  @NonNull
  public final TextView popHeaderText;

  /**
   * Plain View with no widget type.
   */
  @NonNull
  public final View popSeparator;

  private DialogAutoDosChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull TextView dialogAutoDosChangeCountText,
      @NonNull TextView dialogAutoDosChangeCountdown, @NonNull TextView dialogAutoDosChangeText,
      @NonNull Button ivDriving, @NonNull Button ivOdnd, @NonNull RelativeLayout popBody,
      @NonNull RelativeLayout popHeader, @NonNull ImageView popHeaderLogo,
      @NonNull TextView popHeaderText, @NonNull View popSeparator) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.dialogAutoDosChangeCountText = dialogAutoDosChangeCountText;
    this.dialogAutoDosChangeCountdown = dialogAutoDosChangeCountdown;
    this.dialogAutoDosChangeText = dialogAutoDosChangeText;
    this.ivDriving = ivDriving;
    this.ivOdnd = ivOdnd;
    this.popBody = popBody;
    this.popHeader = popHeader;
    this.popHeaderLogo = popHeaderLogo;
    this.popHeaderText = popHeaderText;
    this.popSeparator = popSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoDosChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoDosChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToRoot stays false.
    View root = inflater.inflate(R.layout.dialog_auto_dos_change, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    // bind runs last, so attached and detached roots are bound identically.
    return bind(root);
  }

  @NonNull
  public static DialogAutoDosChangeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding that view's id; lookups run
    // in declaration order, so the first missing view in this sequence is the one reported.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.dialog_auto_dos_change_count_text;
      TextView dialogAutoDosChangeCountText = ViewBindings.findChildViewById(rootView, id);
      if (dialogAutoDosChangeCountText == null) {
        break missingId;
      }

      id = R.id.dialog_auto_dos_change_countdown;
      TextView dialogAutoDosChangeCountdown = ViewBindings.findChildViewById(rootView, id);
      if (dialogAutoDosChangeCountdown == null) {
        break missingId;
      }

      id = R.id.dialog_auto_dos_change_text;
      TextView dialogAutoDosChangeText = ViewBindings.findChildViewById(rootView, id);
      if (dialogAutoDosChangeText == null) {
        break missingId;
      }

      id = R.id.iv_driving;
      Button ivDriving = ViewBindings.findChildViewById(rootView, id);
      if (ivDriving == null) {
        break missingId;
      }

      id = R.id.iv_odnd;
      Button ivOdnd = ViewBindings.findChildViewById(rootView, id);
      if (ivOdnd == null) {
        break missingId;
      }

      // pop_body and pop_header_text come from another package's R class while the other ids here
      // use this module's R; if no child carries that int value the lookup returns null and bind
      // reports that id.
      id = com.eldmandate.hos.R.id.pop_body;
      RelativeLayout popBody = ViewBindings.findChildViewById(rootView, id);
      if (popBody == null) {
        break missingId;
      }

      id = R.id.pop_header;
      RelativeLayout popHeader = ViewBindings.findChildViewById(rootView, id);
      if (popHeader == null) {
        break missingId;
      }

      id = R.id.pop_header_logo;
      ImageView popHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (popHeaderLogo == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.pop_header_text;
      TextView popHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (popHeaderText == null) {
        break missingId;
      }

      id = R.id.pop_separator;
      View popSeparator = ViewBindings.findChildViewById(rootView, id);
      if (popSeparator == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the cast of the root to RelativeLayout is the last check and
      // throws ClassCastException for any other root type.
      return new DialogAutoDosChangeBinding((RelativeLayout) rootView, buttonLayout,
          dialogAutoDosChangeCountText, dialogAutoDosChangeCountdown, dialogAutoDosChangeText,
          ivDriving, ivOdnd, popBody, popHeader, popHeaderLogo, popHeaderText, popSeparator);
    }
    // id still holds the failing view's id; its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
