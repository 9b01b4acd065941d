/*
 * Inflates the dialog_mark_as_done layout and keeps typed references to its ConstraintLayout root
 * and three descendants: a TextView, a CardView and an ImageView. The inflate overloads lead to
 * bind, and bind either returns a fully populated instance through the private constructor or
 * throws.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class DialogMarkAsDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final CardView confirmButton;

  @NonNull
  public final ImageView endDate;

  private DialogMarkAsDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull CardView confirmButton,
      @NonNull ImageView endDate) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.endDate = endDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarkAsDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarkAsDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the new root instead of the parent; the attach
    // step below is the only place the view joins parent.
    View root = inflater.inflate(R.layout.dialog_mark_as_done, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarkAsDoneBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel_button;
      // The generic lookup casts at this assignment, so a view with this ID but another class
      // throws ClassCastException rather than the missing-view error.
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      CardView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.endDate;
      ImageView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      // Requires the inflated or supplied root to be a ConstraintLayout.
      return new DialogMarkAsDoneBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          endDate);
    }
    // id still holds the ID whose lookup broke out; for example, if confirm_button is absent,
    // endDate is never looked up and the message names confirm_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
