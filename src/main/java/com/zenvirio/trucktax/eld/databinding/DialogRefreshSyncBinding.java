/*
 * Inflates the dialog_refresh_sync layout and binds its RelativeLayout root with nine descendants:
 * four TextViews, one Button, two ImageViews and two ConstraintLayouts. Both inflate overloads
 * create the view tree and pass it to bind. bind resolves all nine IDs in sequence and only then
 * calls the private constructor. The lookup order decides which ID a failure reports. One ID comes
 * from a different R class than the rest.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

public final class DialogRefreshSyncBinding implements ViewBinding {
  /**
   * Private, so callers see it only through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView latestContentIcon;

  @NonNull
  public final TextView latestContentText;

  @NonNull
  public final ImageView mobileSyncIcon;

  @NonNull
  public final TextView mobileSyncText;

  @NonNull
  public final TextView popHeaderText;

  /**
   * Held as a ConstraintLayout container, not a Button, so click handling must go on the layout
   * itself.
   */
  @NonNull
  public final ConstraintLayout refreshButton;

  /**
   * Also a ConstraintLayout, like refreshButton.
   */
  @NonNull
  public final ConstraintLayout syncButton;

  private DialogRefreshSyncBinding(@NonNull RelativeLayout rootView, @NonNull TextView bodyText,
      @NonNull Button cancelButton, @NonNull ImageView latestContentIcon,
      @NonNull TextView latestContentText, @NonNull ImageView mobileSyncIcon,
      @NonNull TextView mobileSyncText, @NonNull TextView popHeaderText,
      @NonNull ConstraintLayout refreshButton, @NonNull ConstraintLayout syncButton) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.cancelButton = cancelButton;
    this.latestContentIcon = latestContentIcon;
    this.latestContentText = latestContentText;
    this.mobileSyncIcon = mobileSyncIcon;
    this.mobileSyncText = mobileSyncText;
    this.popHeaderText = popHeaderText;
    this.refreshButton = refreshButton;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRefreshSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRefreshSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach off, inflate returns the new root; a given parent only shapes its layout params
    // until addView below.
    View root = inflater.inflate(R.layout.dialog_refresh_sync, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRefreshSyncBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bodyText;
      // The generic lookup's type check happens at this assignment, so a bodyText view of another
      // class raises ClassCastException, not the missing-view exception.
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.latestContentIcon;
      ImageView latestContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (latestContentIcon == null) {
        break missingId;
      }

      id = R.id.latestContentText;
      TextView latestContentText = ViewBindings.findChildViewById(rootView, id);
      if (latestContentText == null) {
        break missingId;
      }

      id = R.id.mobileSyncIcon;
      ImageView mobileSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileSyncIcon == null) {
        break missingId;
      }

      id = R.id.mobileSyncText;
      TextView mobileSyncText = ViewBindings.findChildViewById(rootView, id);
      if (mobileSyncText == null) {
        break missingId;
      }

      // Unlike the other lookups, this ID is read from a different package's R class, and the
      // match is made on its integer value.
      id = com.eldmandate.hos.R.id.pop_header_text;
      TextView popHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (popHeaderText == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ConstraintLayout refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.sync_button;
      ConstraintLayout syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout for this cast to succeed.
      return new DialogRefreshSyncBinding((RelativeLayout) rootView, bodyText, cancelButton,
          latestContentIcon, latestContentText, mobileSyncIcon, mobileSyncText, popHeaderText,
          refreshButton, syncButton);
    }
    // id holds the ID of the first failed lookup; if sync_button is missing, all eight earlier
    // views are found and then discarded before the message names sync_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
