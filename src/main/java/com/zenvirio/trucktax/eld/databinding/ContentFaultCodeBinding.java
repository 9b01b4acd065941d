/*
 * Holds typed references to the four id'd views of content_fault_code under its ConstraintLayout
 * root: two plain Views, a RecyclerView and the TextView vinValue. bind looks them up in a fixed
 * order and builds the object only if all four are found. Otherwise it throws, naming the first
 * missing id. AppBarFaultCodeBinding.bind calls this bind on the included view, so that view must
 * be the ConstraintLayout root of this layout.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

/**
 * Binds content_fault_code: the VIN and the list of the vehicle's fault codes.
 */
public final class ContentFaultCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed only as View, so a view of any class under faulcode_fullscreen_img binds.
   * The field name keeps the id's spelling.
   */
  @NonNull
  public final View faulcodeFullscreenImg;

  @NonNull
  public final View faultcodeFullscreenContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView vinValue;

  private ContentFaultCodeBinding(@NonNull ConstraintLayout rootView, @NonNull View faulcodeFullscreenImg, @NonNull View faultcodeFullscreenContent, @NonNull RecyclerView recyclerView, @NonNull TextView vinValue) {
    this.rootView = rootView;
    this.faulcodeFullscreenImg = faulcodeFullscreenImg;
    this.faultcodeFullscreenContent = faultcodeFullscreenContent;
    this.recyclerView = recyclerView;
    this.vinValue = vinValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFaultCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFaultCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_fault_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFaultCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.faulcode_fullscreen_img;
      View faulcodeFullscreenImg = ViewBindings.findChildViewById(rootView, id);
      if (faulcodeFullscreenImg == null) {
        break missingId;
      }

      id = R.id.faultcode_fullscreen_content;
      View faultcodeFullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (faultcodeFullscreenContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById is generic, so its result is cast to RecyclerView on assignment. A view
      // of another type under recycler_view throws ClassCastException here instead of returning
      // null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vin_value;
      TextView vinValue = ViewBindings.findChildViewById(rootView, id);
      if (vinValue == null) {
        break missingId;
      }

      return new ContentFaultCodeBinding((ConstraintLayout) rootView, faulcodeFullscreenImg, faultcodeFullscreenContent, recyclerView, vinValue);
    }
    // Reached only by a break, with id still holding the lookup that failed. For example, if
    // vin_value is absent, the message ends in its resource name, id/vin_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
