/*
 * Abstract data-binding base for activity_codriver that exposes the layout's five views as final
 * fields. Its static inflate and bind methods go through ViewDataBinding with the default binding
 * component, which yields the concrete subclass.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.R;

/**
 * Holds the views of activity_codriver; ActivityCodriverBindingImpl fills them from the slots it
 * maps.
 */
public abstract class ActivityCodriverBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAutoRemove;

  @NonNull
  public final CardView cvDone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvCodrivers;

  @NonNull
  public final TextView tvRemove;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ActivityCodriverBindingImpl passes 0.
   */
  protected ActivityCodriverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAutoRemove, CardView cvDone, ImageView ivBack, RecyclerView rvCodrivers,
      TextView tvRemove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAutoRemove = cbAutoRemove;
    this.cvDone = cvDone;
    this.ivBack = ivBack;
    this.rvCodrivers = rvCodrivers;
    this.tvRemove = tvRemove;
  }

  @NonNull
  public static ActivityCodriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are handed to the layout inflation as given; with attachToRoot false,
    // root only supplies layout parameters and the caller adds the views.
    return ViewDataBinding.<ActivityCodriverBinding>inflateInternal(inflater, R.layout.activity_codriver, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCodriverBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ActivityCodriverBinding>inflateInternal(inflater, R.layout.activity_codriver, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCodriverBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_codriver layout.
    return (ActivityCodriverBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_codriver);
  }
}
