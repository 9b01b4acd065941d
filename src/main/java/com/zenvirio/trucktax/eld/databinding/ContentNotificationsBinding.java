/*
 * Binds the content_notifications layout. inflate builds it from the layout resource, and bind
 * resolves three children: an included edit-preview layout wrapped in LogEditPreviewBinding, a
 * RecyclerView and a TextView. These are passed to the private constructor. A missing child makes
 * bind throw with that child's resource name, so a returned binding always has all three fields
 * set.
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

public final class ContentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view under lyt_edit_preview, so the preview's own children are
   * reached through it.
   */
  @NonNull
  public final LogEditPreviewBinding lytEditPreview;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final TextView tvNoRecords;

  /**
   * Private, so only bind creates instances, after its null checks have passed.
   */
  private ContentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LogEditPreviewBinding lytEditPreview, @NonNull RecyclerView rvNotifications,
      @NonNull TextView tvNoRecords) {
    this.rootView = rootView;
    this.lytEditPreview = lytEditPreview;
    this.rvNotifications = rvNotifications;
    this.tvNoRecords = tvNoRecords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root itself; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.content_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNotificationsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out to the throw; lookups run in field order, so only the first
    // missing ID is reported.
    missingId: {
      id = com.eldmandate.hos.R.id.lyt_edit_preview;
      View lytEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (lytEditPreview == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind never gets null.
      LogEditPreviewBinding binding_lytEditPreview = LogEditPreviewBinding.bind(lytEditPreview);

      id = com.eldmandate.hos.R.id.rv_notifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.tv_no_records;
      TextView tvNoRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRecords == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown here.
      return new ContentNotificationsBinding((ConstraintLayout) rootView, binding_lytEditPreview,
          rvNotifications, tvNoRecords);
    }
    // Reached only through a break; id still holds the ID whose lookup returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
