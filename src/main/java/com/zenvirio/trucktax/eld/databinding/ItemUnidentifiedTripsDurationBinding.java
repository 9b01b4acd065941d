/*
 * Binds the item_unidentified_trips_duration layout, a LinearLayout root with an arrow image and
 * three label/value text pairs for start time, end time and total driving duration. inflate
 * creates the layout and passes its root to bind. bind looks up the seven children by id in a
 * fixed order and throws with the resource name of the first one missing. A returned binding
 * therefore always has all seven fields set, and only bind calls the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class ItemUnidentifiedTripsDurationBinding implements ViewBinding {
  /**
   * LinearLayout root, handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Arrow image shown alongside the duration rows.
   */
  @NonNull
  public final ImageView imgArrow;

  /**
   * Each field without the Value suffix pairs with the field of the same stem that has it, for
   * example tvEndDateTime with tvEndDateTimeValue.
   */
  @NonNull
  public final TextView tvEndDateTime;

  @NonNull
  public final TextView tvEndDateTimeValue;

  @NonNull
  public final TextView tvStartDateTime;

  @NonNull
  public final TextView tvStartDateTimeValue;

  @NonNull
  public final TextView tvTotalDrivingDuration;

  @NonNull
  public final TextView tvTotalDrivingDurationValue;

  /**
   * Stores the root and the seven checked views as given; only bind calls it.
   */
  private ItemUnidentifiedTripsDurationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgArrow, @NonNull TextView tvEndDateTime,
      @NonNull TextView tvEndDateTimeValue, @NonNull TextView tvStartDateTime,
      @NonNull TextView tvStartDateTimeValue, @NonNull TextView tvTotalDrivingDuration,
      @NonNull TextView tvTotalDrivingDurationValue) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.tvEndDateTime = tvEndDateTime;
    this.tvEndDateTimeValue = tvEndDateTimeValue;
    this.tvStartDateTime = tvStartDateTime;
    this.tvStartDateTimeValue = tvStartDateTimeValue;
    this.tvTotalDrivingDuration = tvTotalDrivingDuration;
    this.tvTotalDrivingDurationValue = tvTotalDrivingDurationValue;
  }

  /**
   * Returns the root typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnidentifiedTripsDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ItemUnidentifiedTripsDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back for bind, while a non-null parent still
    // provides LayoutParams for it.
    View root = inflater.inflate(R.layout.item_unidentified_trips_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout that holds all seven ids, or this method throws.
   */
  @NonNull
  public static ItemUnidentifiedTripsDurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This layout's ids are camelCase, so the R.id names match the field names exactly.
      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.tvEndDateTime;
      TextView tvEndDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateTime == null) {
        break missingId;
      }

      id = R.id.tvEndDateTimeValue;
      TextView tvEndDateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateTimeValue == null) {
        break missingId;
      }

      id = R.id.tvStartDateTime;
      TextView tvStartDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateTime == null) {
        break missingId;
      }

      id = R.id.tvStartDateTimeValue;
      TextView tvStartDateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDateTimeValue == null) {
        break missingId;
      }

      id = R.id.tvTotalDrivingDuration;
      TextView tvTotalDrivingDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDrivingDuration == null) {
        break missingId;
      }

      id = R.id.tvTotalDrivingDurationValue;
      TextView tvTotalDrivingDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDrivingDurationValue == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null views of the expected types.
      return new ItemUnidentifiedTripsDurationBinding((LinearLayout) rootView, imgArrow,
          tvEndDateTime, tvEndDateTimeValue, tvStartDateTime, tvStartDateTimeValue,
          tvTotalDrivingDuration, tvTotalDrivingDurationValue);
    }
    // After an early break, id holds the missing view's id. For example, if tvStartDateTimeValue
    // is absent, the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
