/*
 * Holds typed references to the ListView lvLog and the TextViews tvGap and tvUnit inside the
 * LinearLayout root of log_report_list. Both inflate overloads lead to bind. bind requires all
 * three views and throws if any is missing, so a built instance never holds a null field.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvirio.trucktax.eld.R;

/**
 * Typed handles to the views with an id in log_report_list (the log report's list tab).
 */
public final class LogReportListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvLog;

  @NonNull
  public final TextView tvGap;

  @NonNull
  public final TextView tvUnit;

  private LogReportListBinding(@NonNull LinearLayout rootView, @NonNull ListView lvLog, @NonNull TextView tvGap, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.lvLog = lvLog;
    this.tvGap = tvGap;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogReportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that this returns it, not parent. The caller must supply
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.log_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogReportListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order lv_log, tv_gap, tv_unit. The first one not found breaks out with
    // its id still in id, and only that id is named in the exception.
    missingId: {
      id = R.id.lv_log;
      ListView lvLog = ViewBindings.findChildViewById(rootView, id);
      if (lvLog == null) {
        break missingId;
      }

      id = R.id.tv_gap;
      TextView tvGap = ViewBindings.findChildViewById(rootView, id);
      if (tvGap == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The cast requires the root of log_report_list to be a LinearLayout. Any other root type
      // throws ClassCastException.
      return new LogReportListBinding((LinearLayout) rootView, lvLog, tvGap, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
