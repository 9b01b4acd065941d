/*
 * Binds the unidentified_log_event_item layout: a LinearLayout root holding four TextViews, two
 * for the event date and time and two for the event type. inflate builds the tree and passes its
 * root to bind. bind finds each TextView by id and builds the binding, or throws a
 * NullPointerException naming the first id it cannot find. The fields are final, so a binding
 * stays tied to the one tree it was built from.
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

public final class UnidentifiedLogEventItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEventDateTime;

  @NonNull
  public final TextView tvEventDateTimeValue;

  @NonNull
  public final TextView tvEventType;

  @NonNull
  public final TextView tvEventTypeValue;

  /**
   * Only reachable through bind, after all four lookups have returned non-null views.
   */
  private UnidentifiedLogEventItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEventDateTime, @NonNull TextView tvEventDateTimeValue,
      @NonNull TextView tvEventType, @NonNull TextView tvEventTypeValue) {
    this.rootView = rootView;
    this.tvEventDateTime = tvEventDateTime;
    this.tvEventDateTimeValue = tvEventDateTimeValue;
    this.tvEventType = tvEventType;
    this.tvEventTypeValue = tvEventTypeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnidentifiedLogEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnidentifiedLogEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root, which bind needs, rather
    // than parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.unidentified_log_event_item, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnidentifiedLogEventItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break carries the last id tried out of this block, so the exception below names the first
    // missing view, taken in the order the fields are declared.
    missingId: {
      id = R.id.tvEventDateTime;
      TextView tvEventDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDateTime == null) {
        break missingId;
      }

      id = R.id.tvEventDateTimeValue;
      TextView tvEventDateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDateTimeValue == null) {
        break missingId;
      }

      id = R.id.tvEventType;
      TextView tvEventType = ViewBindings.findChildViewById(rootView, id);
      if (tvEventType == null) {
        break missingId;
      }

      id = R.id.tvEventTypeValue;
      TextView tvEventTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTypeValue == null) {
        break missingId;
      }

      return new UnidentifiedLogEventItemBinding((LinearLayout) rootView, tvEventDateTime,
          tvEventDateTimeValue, tvEventType, tvEventTypeValue);
    }
    // The id becomes its full resource name for the message; an id these resources don't know
    // makes getResourceName throw first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
