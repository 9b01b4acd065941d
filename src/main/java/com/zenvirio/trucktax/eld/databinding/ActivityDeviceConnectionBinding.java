/*
 * Declares the typed view fields of the device-connection screen and the static entry points that
 * produce a binding for it. The inflate overloads inflate the activity_device_connection layout
 * through the data-binding library. bind wraps a view that is already inflated. In both cases the
 * library creates the concrete subclass that supplies these final fields.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.R;

public abstract class ActivityDeviceConnectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView availableDeviceList;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final ImageView imageSearchDevice;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final CardView searchDevices;

  @NonNull
  public final CardView skipToDashboard;

  @NonNull
  public final TextView titleText;

  /**
   * Each field is final and assigned once here from views the subclass resolved. _localFieldCount
   * tells the superclass how many observable fields it must track.
   */
  protected ActivityDeviceConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView availableDeviceList, TextView confirmButtonText, ImageView imageSearchDevice,
      ImageView ivBack, ConstraintLayout main, ProgressBar progressBar, RelativeLayout relativeLayout,
      CardView searchDevices, CardView skipToDashboard, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availableDeviceList = availableDeviceList;
    this.confirmButtonText = confirmButtonText;
    this.imageSearchDevice = imageSearchDevice;
    this.ivBack = ivBack;
    this.main = main;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
    this.searchDevices = searchDevices;
    this.skipToDashboard = skipToDashboard;
    this.titleText = titleText;
  }

  /**
   * Uses DataBindingUtil's default component. attachToRoot decides whether the new view is added
   * to root.
   */
  @NonNull
  public static ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout with the given parent and component and returns the
   * binding the library built for it.
   */
  @NonNull
  @Deprecated
  public static ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceConnectionBinding>inflateInternal(inflater, R.layout.activity_device_connection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent and no attach, so the layout root's params are not resolved against any
   * container.
   */
  @NonNull
  @Deprecated
  public static ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceConnectionBinding>inflateInternal(inflater, R.layout.activity_device_connection, null, false, component);
  }

  /**
   * For a view already inflated from activity_device_connection. The layout ID lets the library
   * match the view to this binding type, and the result is cast to it.
   */
  public static ActivityDeviceConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceConnectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDeviceConnectionBinding)bind(component, view, R.layout.activity_device_connection);
  }
}
