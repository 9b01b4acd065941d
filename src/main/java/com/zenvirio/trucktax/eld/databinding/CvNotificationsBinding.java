/*
 * Binds a notification card layout: a CardView root holding a ConstraintLayout, two image views
 * and three label and value text pairs. The inflate methods create the card, detached or attached
 * to a given parent, and pass it to bind. bind resolves each of the nine child views by id in
 * order and builds the binding only when all are found; otherwise it throws a NullPointerException
 * naming the first missing id.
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

public final class CvNotificationsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivNotifyActive;

  /**
   * Each of the three label views has a matching value view; all six are plain TextViews resolved
   * by separate ids in bind.
   */
  @NonNull
  public final TextView tvBy;

  @NonNull
  public final TextView tvByVal;

  @NonNull
  public final TextView tvOn;

  @NonNull
  public final TextView tvOnVal;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeVal;

  private CvNotificationsBinding(@NonNull CardView rootView, @NonNull ConstraintLayout clMain,
      @NonNull ImageView ivAction, @NonNull ImageView ivNotifyActive, @NonNull TextView tvBy,
      @NonNull TextView tvByVal, @NonNull TextView tvOn, @NonNull TextView tvOnVal,
      @NonNull TextView tvType, @NonNull TextView tvTypeVal) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.ivAction = ivAction;
    this.ivNotifyActive = ivNotifyActive;
    this.tvBy = tvBy;
    this.tvByVal = tvByVal;
    this.tvOn = tvOn;
    this.tvOnVal = tvOnVal;
    this.tvType = tvType;
    this.tvTypeVal = tvTypeVal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CvNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root has no
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attaching is requested it happens afterwards through
    // addView.
    View root = inflater.inflate(R.layout.cv_notifications, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id set
    // to the view that was missing.
    missingId: {
      id = com.eldmandate.hos.R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      // The two image ids come from this module's R class, while the container and text ids use
      // another package's R class; all are plain int ids searched the same way.
      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.iv_notify_active;
      ImageView ivNotifyActive = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyActive == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_by;
      TextView tvBy = ViewBindings.findChildViewById(rootView, id);
      if (tvBy == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_by_val;
      TextView tvByVal = ViewBindings.findChildViewById(rootView, id);
      if (tvByVal == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_on;
      TextView tvOn = ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_on_val;
      TextView tvOnVal = ViewBindings.findChildViewById(rootView, id);
      if (tvOnVal == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_type_val;
      TextView tvTypeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeVal == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups returned views; the cast then requires the root
      // to be a CardView or throws ClassCastException.
      return new CvNotificationsBinding((CardView) rootView, clMain, ivAction, ivNotifyActive, tvBy,
          tvByVal, tvOn, tvOnVal, tvType, tvTypeVal);
    }
    // Converts the failing id to its resource name so the message names the view rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
