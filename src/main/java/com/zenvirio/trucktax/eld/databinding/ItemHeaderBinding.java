/*
 * Binds the item_header layout, a LinearLayout root with one TextView, into a typed object.
 * inflate passes the inflated root to bind, which throws if the TextView cannot be found, so a
 * returned binding always holds it.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTextDevices;

  /**
   * Reached only from bind after the lookup succeeds.
   */
  private ItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView headerTextDevices) {
    this.rootView = rootView;
    this.headerTextDevices = headerTextDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; with attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_text_devices;
      TextView headerTextDevices = ViewBindings.findChildViewById(rootView, id);
      if (headerTextDevices == null) {
        break missingId;
      }

      // Returned only when header_text_devices was found as a TextView.
      return new ItemHeaderBinding((LinearLayout) rootView, headerTextDevices);
    }
    // Builds the error message from the resource name of the missing header_text_devices id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
