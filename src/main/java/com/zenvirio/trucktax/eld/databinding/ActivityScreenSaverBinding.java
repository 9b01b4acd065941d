/*
 * Gives typed access to the screen-saver layout. Its LinearLayout root holds a connection card,
 * status and back icons, and text views for duty status, balance hours, speed, SSID, VIN and
 * violation. inflate always finishes in bind. bind resolves all eleven child views by ID in a
 * fixed order and throws for the first one missing, so a returned binding has no null fields.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class ActivityScreenSaverBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvConnection;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStatus;

  /**
   * newHos is a LinearLayout inside the root, not the root itself.
   */
  @NonNull
  public final LinearLayout newHos;

  @NonNull
  public final TextView tvBalHour;

  @NonNull
  public final TextView tvConnection;

  @NonNull
  public final TextView tvDutyStatus;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSsid;

  @NonNull
  public final TextView tvVin;

  @NonNull
  public final TextView tvViolation;

  private ActivityScreenSaverBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvConnection, @NonNull ImageView ivBack, @NonNull ImageView ivStatus,
      @NonNull LinearLayout newHos, @NonNull TextView tvBalHour, @NonNull TextView tvConnection,
      @NonNull TextView tvDutyStatus, @NonNull TextView tvSpeed, @NonNull TextView tvSsid,
      @NonNull TextView tvVin, @NonNull TextView tvViolation) {
    this.rootView = rootView;
    this.cvConnection = cvConnection;
    this.ivBack = ivBack;
    this.ivStatus = ivStatus;
    this.newHos = newHos;
    this.tvBalHour = tvBalHour;
    this.tvConnection = tvConnection;
    this.tvDutyStatus = tvDutyStatus;
    this.tvSpeed = tvSpeed;
    this.tvSsid = tvSsid;
    this.tvVin = tvVin;
    this.tvViolation = tvViolation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenSaverBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflating with no parent and not attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenSaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. Attaching inside inflate would
    // return the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_screen_saver, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenSaverBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception names the view that failed.
    int id;
    missingId: {
      id = R.id.cv_connection;
      CardView cvConnection = ViewBindings.findChildViewById(rootView, id);
      if (cvConnection == null) {
        break missingId;
      }

      // iv_back comes from the other R class, unlike the rest of this layout's IDs.
      id = com.eldmandate.hos.R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.new_hos;
      LinearLayout newHos = ViewBindings.findChildViewById(rootView, id);
      if (newHos == null) {
        break missingId;
      }

      id = R.id.tv_bal_hour;
      TextView tvBalHour = ViewBindings.findChildViewById(rootView, id);
      if (tvBalHour == null) {
        break missingId;
      }

      id = R.id.tv_connection;
      TextView tvConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvConnection == null) {
        break missingId;
      }

      id = R.id.tv_duty_status;
      TextView tvDutyStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDutyStatus == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_ssid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      id = R.id.tv_vin;
      TextView tvVin = ViewBindings.findChildViewById(rootView, id);
      if (tvVin == null) {
        break missingId;
      }

      id = R.id.tv_violation;
      TextView tvViolation = ViewBindings.findChildViewById(rootView, id);
      if (tvViolation == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new ActivityScreenSaverBinding((LinearLayout) rootView, cvConnection, ivBack, ivStatus,
          newHos, tvBalHour, tvConnection, tvDutyStatus, tvSpeed, tvSsid, tvVin, tvViolation);
    }
    // Example: a layout lacking tv_ssid breaks right after tv_speed is found. id then holds
    // R.id.tv_ssid, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
