/*
 * View binding for activity_fault_code, whose FrameLayout root includes app_bar_fault_code.
 * inflate builds the layout and then calls bind, which finds the included layout by id, binds it
 * with AppBarFaultCodeBinding and wraps both. A missing include ends in a NullPointerException
 * naming the id.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

/**
 * Binds activity_fault_code, which includes app_bar_fault_code.
 */
public final class ActivityFaultCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarFaultCodeBinding appBarFaultCode;

  private ActivityFaultCodeBinding(@NonNull FrameLayout rootView, @NonNull AppBarFaultCodeBinding appBarFaultCode) {
    this.rootView = rootView;
    this.appBarFaultCode = appBarFaultCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaultCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaultCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added by hand, so root stays the inflated
    // layout itself, which bind needs, rather than the parent that inflating with attach true
    // returns.
    View root = inflater.inflate(R.layout.activity_fault_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaultCodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the failed lookup break out to the shared error path below instead of
    // returning.
    missingId: {
      id = R.id.app_bar_fault_code;
      View appBarFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (appBarFaultCode == null) {
        break missingId;
      }
      AppBarFaultCodeBinding binding_appBarFaultCode = AppBarFaultCodeBinding.bind(appBarFaultCode);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityFaultCodeBinding((FrameLayout) rootView, binding_appBarFaultCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
