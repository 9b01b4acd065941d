/*
 * Binds the item_device layout, a ConstraintLayout root holding a card, an icon and two text
 * labels, into typed final fields. inflate creates the layout and passes its root to bind. bind
 * finds the four children by id in order and throws at the first one missing, so any binding it
 * returns has all four set.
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

public final class ItemDeviceBinding implements ViewBinding {
  /**
   * ConstraintLayout root, reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView deviceCard;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceName;

  /**
   * Private, so bind is the only way to build a binding and every argument has passed a null
   * check.
   */
  private ItemDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull CardView deviceCard,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceId, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceCard = deviceCard;
    this.deviceIcon = deviceIcon;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
  }

  /**
   * Returns the root as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back for bind; a non-null parent still provides
    // LayoutParams, and with attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root holding these four ids; a root that is not a ConstraintLayout fails the cast
   * at the return.
   */
  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id records each lookup, so after a break the throw below names the missing view; for
      // example, a missing device_icon is reported as that resource.
      id = R.id.device_card;
      CardView deviceCard = ViewBindings.findChildViewById(rootView, id);
      if (deviceCard == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new ItemDeviceBinding((ConstraintLayout) rootView, deviceCard, deviceIcon, deviceId,
          deviceName);
    }
    // Converts the id to its resource name for the message; an unknown id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
