/*
 * Inflates the dialog_logout layout and holds typed references to its RelativeLayout root and four
 * descendants: a LinearLayout, two Buttons and a TextView. Both inflate overloads lead to bind,
 * which finds each view by ID and hands them to the private constructor. An instance therefore
 * exists only once every view has been found.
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

public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button logoutCancel;

  @NonNull
  public final Button logoutOk;

  @NonNull
  public final TextView logoutText;

  private DialogLogoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonLayout,
      @NonNull Button logoutCancel, @NonNull Button logoutOk, @NonNull TextView logoutText) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.logoutCancel = logoutCancel;
    this.logoutOk = logoutOk;
    this.logoutText = logoutText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent, while a non-null
    // parent still supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.logout_cancel;
      Button logoutCancel = ViewBindings.findChildViewById(rootView, id);
      if (logoutCancel == null) {
        break missingId;
      }

      id = R.id.logout_ok;
      Button logoutOk = ViewBindings.findChildViewById(rootView, id);
      if (logoutOk == null) {
        break missingId;
      }

      id = R.id.logout_text;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout or this cast fails.
      return new DialogLogoutBinding((RelativeLayout) rootView, buttonLayout, logoutCancel,
          logoutOk, logoutText);
    }
    // Reached only through a break, with id holding the first failed lookup; a missing logout_ok
    // gives a message ending in ":id/logout_ok", and logout_text is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
