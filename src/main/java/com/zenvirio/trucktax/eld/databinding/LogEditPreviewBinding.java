package com.zenvirio.trucktax.eld.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for log_edit_preview, which has no views of its own to bind: it holds the root only.
 */
public final class LogEditPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LogEditPreviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogEditPreviewBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new LogEditPreviewBinding((LinearLayout) rootView);
  }
}
