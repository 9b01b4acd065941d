/*
 * Holds direct references to the views of the full-image camera screen, each found once by ID
 * under a ConstraintLayout root. Both inflate methods end in bind. bind looks up every required
 * view in a fixed order. On the first one missing it throws with that view's resource name, so a
 * caller never gets a partly filled binding. The layout mixes a CameraX PreviewView, a
 * CameraSourcePreview and two constraint-layout Groups.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.customResources.camera.CameraSourcePreview;

public final class ActivityFullImageBinding implements ViewBinding {
  /**
   * The root from bind, already cast to ConstraintLayout and returned by getRoot so a caller can
   * place it in the view hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImgBtn;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final ImageView fullImageView;

  @NonNull
  public final LinearLayout photoPreviewSet;

  @NonNull
  public final HorizontalScrollView photoPreviewSetScroll;

  @NonNull
  public final ImageView pictureNotOkBtn;

  @NonNull
  public final ImageView pictureOkBtn;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing it
   * shows or hides those views together.
   */
  @NonNull
  public final Group picturePreviewGroup;

  @NonNull
  public final ImageView pictureRotateBtn;

  @NonNull
  public final ImageView takePictureBtn;

  @NonNull
  public final Group takePictureGroup;

  @NonNull
  public final CameraSourcePreview textureView;

  @NonNull
  public final PreviewView viewFinder;

  private ActivityFullImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImgBtn, @NonNull TextView contentView, @NonNull ImageView fullImageView,
      @NonNull LinearLayout photoPreviewSet, @NonNull HorizontalScrollView photoPreviewSetScroll,
      @NonNull ImageView pictureNotOkBtn, @NonNull ImageView pictureOkBtn,
      @NonNull Group picturePreviewGroup, @NonNull ImageView pictureRotateBtn,
      @NonNull ImageView takePictureBtn, @NonNull Group takePictureGroup,
      @NonNull CameraSourcePreview textureView, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.closeImgBtn = closeImgBtn;
    this.contentView = contentView;
    this.fullImageView = fullImageView;
    this.photoPreviewSet = photoPreviewSet;
    this.photoPreviewSetScroll = photoPreviewSetScroll;
    this.pictureNotOkBtn = pictureNotOkBtn;
    this.pictureOkBtn = pictureOkBtn;
    this.picturePreviewGroup = picturePreviewGroup;
    this.pictureRotateBtn = pictureRotateBtn;
    this.takePictureBtn = takePictureBtn;
    this.takePictureGroup = takePictureGroup;
    this.textureView = textureView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the result is the layout root itself rather than the
    // parent; it is added by hand below. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullImageBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the error can name the missing
    // view.
    int id;
    // The labelled block is an early exit: each failed lookup breaks to the throw below. The block
    // is left normally only through the return.
    missingId: {
      // Some IDs come from a second R class and the rest from this module's R. Every one must be
      // present in the inflated layout, or bind fails.
      id = com.eldmandate.hos.R.id.close_img_btn;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this ID.
      ImageView closeImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeImgBtn == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.full_image_view;
      ImageView fullImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullImageView == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.photo_preview_set;
      LinearLayout photoPreviewSet = ViewBindings.findChildViewById(rootView, id);
      if (photoPreviewSet == null) {
        break missingId;
      }

      id = R.id.photo_preview_set_scroll;
      HorizontalScrollView photoPreviewSetScroll = ViewBindings.findChildViewById(rootView, id);
      if (photoPreviewSetScroll == null) {
        break missingId;
      }

      id = R.id.picture_not_ok_btn;
      ImageView pictureNotOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (pictureNotOkBtn == null) {
        break missingId;
      }

      id = R.id.picture_ok_btn;
      ImageView pictureOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (pictureOkBtn == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.picture_preview_group;
      Group picturePreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (picturePreviewGroup == null) {
        break missingId;
      }

      id = R.id.picture_rotate_btn;
      ImageView pictureRotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (pictureRotateBtn == null) {
        break missingId;
      }

      id = R.id.take_picture_btn;
      ImageView takePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePictureBtn == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.take_picture_group;
      Group takePictureGroup = ViewBindings.findChildViewById(rootView, id);
      if (takePictureGroup == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.texture_view;
      CameraSourcePreview textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityFullImageBinding((ConstraintLayout) rootView, closeImgBtn, contentView,
          fullImageView, photoPreviewSet, photoPreviewSetScroll, pictureNotOkBtn, pictureOkBtn,
          picturePreviewGroup, pictureRotateBtn, takePictureBtn, takePictureGroup, textureView,
          viewFinder);
    }
    // Example: if photo_preview_set_scroll is absent, id still holds
    // R.id.photo_preview_set_scroll, so the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
