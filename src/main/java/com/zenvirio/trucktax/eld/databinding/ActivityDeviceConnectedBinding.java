/*
 * Abstract data-binding base for activity_device_connected that holds the layout's twenty-four
 * views as final fields, assigned once in the constructor. Its static inflate and bind methods go
 * through ViewDataBinding with the default binding component. Most of the views are TextViews,
 * several in label and value pairs. The rest are three CardViews, two LinearLayouts, and one each
 * of ImageView, ProgressBar, RelativeLayout and ConstraintLayout.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvirio.trucktax.eld.R;

/**
 * Holds the views of activity_device_connected; ActivityDeviceConnectedBindingImpl fills them from
 * the slots it maps.
 */
public abstract class ActivityDeviceConnectedBinding extends ViewDataBinding {
  /**
   * btnCallSupport is a TextView rather than a Button, so click handling is set on it as on any
   * view.
   */
  @NonNull
  public final TextView btnCallSupport;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CardView layoutEngineInfo;

  @NonNull
  public final LinearLayout llInfoSection;

  @NonNull
  public final LinearLayout llVinMismatch;

  @NonNull
  public final ConstraintLayout mainLayoutDeviceConnected;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final CardView reselectPowerUnit;

  @NonNull
  public final CardView skipToDashboard;

  @NonNull
  public final TextView titleText;

  /**
   * Each label field pairs with a value field of the same prefix, here tvEldVinLabel with
   * tvEldVinValue; tvEngineStatusLabel pairs with tvEngineStatus, which has no Value suffix.
   */
  @NonNull
  public final TextView tvEldVinLabel;

  @NonNull
  public final TextView tvEldVinValue;

  @NonNull
  public final TextView tvEngineHoursLabel;

  @NonNull
  public final TextView tvEngineHoursValue;

  @NonNull
  public final TextView tvEngineStatus;

  @NonNull
  public final TextView tvEngineStatusLabel;

  @NonNull
  public final TextView tvOdometerLabel;

  @NonNull
  public final TextView tvOdometerValue;

  @NonNull
  public final TextView tvPowerUnitVinLabel;

  @NonNull
  public final TextView tvPowerUnitVinValue;

  @NonNull
  public final TextView tvVinMismatchDescription;

  @NonNull
  public final TextView tvVinMismatchWarning;

  /**
   * The views arrive in the same order as the fields are declared, alphabetical by name. Fifteen
   * of them are TextViews, so swapping two TextView arguments still compiles but binds the wrong
   * view to a field.
   */
  protected ActivityDeviceConnectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCallSupport,
      TextView confirmButtonText,
      ImageView ivBack,
      CardView layoutEngineInfo,
      LinearLayout llInfoSection,
      LinearLayout llVinMismatch,
      ConstraintLayout mainLayoutDeviceConnected,
      ProgressBar progressBar,
      RelativeLayout relativeLayout,
      CardView reselectPowerUnit,
      CardView skipToDashboard,
      TextView titleText,
      TextView tvEldVinLabel,
      TextView tvEldVinValue,
      TextView tvEngineHoursLabel,
      TextView tvEngineHoursValue,
      TextView tvEngineStatus,
      TextView tvEngineStatusLabel,
      TextView tvOdometerLabel,
      TextView tvOdometerValue,
      TextView tvPowerUnitVinLabel,
      TextView tvPowerUnitVinValue,
      TextView tvVinMismatchDescription,
      TextView tvVinMismatchWarning) {
    // _localFieldCount is the number of observable fields the subclass tracks, passed on to
    // ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallSupport = btnCallSupport;
    this.confirmButtonText = confirmButtonText;
    this.ivBack = ivBack;
    this.layoutEngineInfo = layoutEngineInfo;
    this.llInfoSection = llInfoSection;
    this.llVinMismatch = llVinMismatch;
    this.mainLayoutDeviceConnected = mainLayoutDeviceConnected;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
    this.reselectPowerUnit = reselectPowerUnit;
    this.skipToDashboard = skipToDashboard;
    this.titleText = titleText;
    this.tvEldVinLabel = tvEldVinLabel;
    this.tvEldVinValue = tvEldVinValue;
    this.tvEngineHoursLabel = tvEngineHoursLabel;
    this.tvEngineHoursValue = tvEngineHoursValue;
    this.tvEngineStatus = tvEngineStatus;
    this.tvEngineStatusLabel = tvEngineStatusLabel;
    this.tvOdometerLabel = tvOdometerLabel;
    this.tvOdometerValue = tvOdometerValue;
    this.tvPowerUnitVinLabel = tvPowerUnitVinLabel;
    this.tvPowerUnitVinValue = tvPowerUnitVinValue;
    this.tvVinMismatchDescription = tvVinMismatchDescription;
    this.tvVinMismatchWarning = tvVinMismatchWarning;
  }

  @NonNull
  public static ActivityDeviceConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are handed to the layout inflation as given; with attachToRoot true
    // the inflated layout is added to root.
    return ViewDataBinding.<ActivityDeviceConnectedBinding>inflateInternal(inflater, R.layout.activity_device_connected, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeviceConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ActivityDeviceConnectedBinding>inflateInternal(inflater, R.layout.activity_device_connected, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDeviceConnectedBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_device_connected layout, looked up with the
    // default binding component.
    return (ActivityDeviceConnectedBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_device_connected);
  }
}
