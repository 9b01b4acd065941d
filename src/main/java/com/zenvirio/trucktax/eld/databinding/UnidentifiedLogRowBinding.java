/*
 * Binds the unidentified_log_row layout: a ConstraintLayout root holding an ImageView, two
 * TextViews and a CheckBox. inflate builds the tree and passes its root to bind. bind looks up all
 * four views by id and either builds the binding or throws a NullPointerException naming the first
 * id it cannot find. The fields are final and public, and getRoot returns the ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class UnidentifiedLogRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ulAlter;

  @NonNull
  public final TextView ulAlteredLog;

  @NonNull
  public final CheckBox ulCheckbox;

  @NonNull
  public final TextView ulHeader;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private UnidentifiedLogRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ulAlter,
      @NonNull TextView ulAlteredLog, @NonNull CheckBox ulCheckbox, @NonNull TextView ulHeader) {
    this.rootView = rootView;
    this.ulAlter = ulAlter;
    this.ulAlteredLog = ulAlteredLog;
    this.ulCheckbox = ulCheckbox;
    this.ulHeader = ulHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnidentifiedLogRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned unattached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnidentifiedLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the row's own root as the returned view so that bind searches the row,
    // not parent.
    View root = inflater.inflate(R.layout.unidentified_log_row, parent, false);
    // Calling with attachToParent true and a null parent throws a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnidentifiedLogRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Three of these ids are read from com.eldmandate.hos.R and ul_altered_log from this
      // module's R; each must match an id in the inflated row.
      id = com.eldmandate.hos.R.id.ul_alter;
      ImageView ulAlter = ViewBindings.findChildViewById(rootView, id);
      if (ulAlter == null) {
        break missingId;
      }

      id = R.id.ul_altered_log;
      TextView ulAlteredLog = ViewBindings.findChildViewById(rootView, id);
      if (ulAlteredLog == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.ul_checkbox;
      CheckBox ulCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ulCheckbox == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.ul_header;
      TextView ulHeader = ViewBindings.findChildViewById(rootView, id);
      if (ulHeader == null) {
        break missingId;
      }

      return new UnidentifiedLogRowBinding((ConstraintLayout) rootView, ulAlter, ulAlteredLog,
          ulCheckbox, ulHeader);
    }
    // id still holds the id of the failed lookup, so the message names the first missing view in
    // the order ul_alter, ul_altered_log, ul_checkbox, ul_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
