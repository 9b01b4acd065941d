/*
 * Inflates the dialog_mod_change layout and binds its RelativeLayout root plus five descendants: a
 * LinearLayout, two Buttons and two TextViews. Calls run inflate, then bind, then the private
 * constructor. bind checks every view before anything is built, so a returned instance never
 * carries a null field. The fields are final and set once, in the constructor.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class DialogModChangeBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button modChange;

  @NonNull
  public final TextView modChangeCountdownText;

  @NonNull
  public final TextView modChangeText;

  @NonNull
  public final Button modContinue;

  private DialogModChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull Button modChange,
      @NonNull TextView modChangeCountdownText, @NonNull TextView modChangeText,
      @NonNull Button modContinue) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.modChange = modChange;
    this.modChangeCountdownText = modChangeCountdownText;
    this.modChangeText = modChangeText;
    this.modContinue = modContinue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so the call returns the inflated root, which bind needs, instead
    // of the parent.
    View root = inflater.inflate(R.layout.dialog_mod_change, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModChangeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path below.
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.mod_change;
      Button modChange = ViewBindings.findChildViewById(rootView, id);
      if (modChange == null) {
        break missingId;
      }

      // Looked up before mod_change_text, so if both are missing, only the countdown view's ID is
      // reported.
      id = R.id.mod_change_countdown_text;
      TextView modChangeCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (modChangeCountdownText == null) {
        break missingId;
      }

      id = R.id.mod_change_text;
      TextView modChangeText = ViewBindings.findChildViewById(rootView, id);
      if (modChangeText == null) {
        break missingId;
      }

      id = R.id.mod_continue;
      Button modContinue = ViewBindings.findChildViewById(rootView, id);
      if (modContinue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new DialogModChangeBinding((RelativeLayout) rootView, buttonLayout, modChange,
          modChangeCountdownText, modChangeText, modContinue);
    }
    // For example, when mod_continue alone is missing, the four earlier views are found and then
    // dropped, and the message ends with ":id/mod_continue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
