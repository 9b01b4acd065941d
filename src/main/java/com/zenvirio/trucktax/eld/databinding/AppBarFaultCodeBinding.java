/*
 * Wraps the CoordinatorLayout root of app_bar_fault_code together with a ContentFaultCodeBinding
 * for the view included under the id content_fault_code. Both inflate overloads end in bind. bind
 * finds that child, hands its own lookups to ContentFaultCodeBinding.bind, and throws naming
 * content_fault_code if the child is absent.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

/**
 * Binds app_bar_fault_code, which includes content_fault_code.
 */
public final class AppBarFaultCodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentFaultCodeBinding contentFaultCode;

  private AppBarFaultCodeBinding(@NonNull CoordinatorLayout rootView, @NonNull ContentFaultCodeBinding contentFaultCode) {
    this.rootView = rootView;
    this.contentFaultCode = contentFaultCode;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarFaultCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarFaultCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the layout's root, not parent, comes back for
    // bind. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_fault_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarFaultCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_fault_code;
      View contentFaultCode = ViewBindings.findChildViewById(rootView, id);
      if (contentFaultCode == null) {
        break missingId;
      }
      // The found child becomes the content binding's root. It must therefore be a
      // ConstraintLayout holding every id that layout requires, or this call throws.
      ContentFaultCodeBinding binding_contentFaultCode = ContentFaultCodeBinding.bind(contentFaultCode);

      return new AppBarFaultCodeBinding((CoordinatorLayout) rootView, binding_contentFaultCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
