/*
 * Binds the content_debug_report layout, a ConstraintLayout root that holds image buttons,
 * switches, radio buttons, progress bars, a list, a frame container and an included sub-layout.
 * The inflate overloads feed bind. bind checks each required child in a fixed order and builds the
 * object only when all are found. The first child it cannot find ends in a NullPointerException
 * that names its resource. Two fields are not plain child lookups: debugReportFullscreenContent is
 * the root view itself, and showStream holds a nested binding built from the included view. An
 * instance holds references only and reads or writes no widget state.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvirio.trucktax.eld.R;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot, the same way it does
 * for any other binding.
 */
public final class ContentDebugReportBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. The same object is also published as
   * debugReportFullscreenContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public fields are final and non-null once bind returns, so callers need no null checks or
   * casts.
   */
  @NonNull
  public final ImageView appRestart;

  @NonNull
  public final TextView dashDriverSSIDStat;

  @NonNull
  public final TextView debugReportApiVersion;

  @NonNull
  public final ImageView debugReportAutoScroll;

  @NonNull
  public final LinearLayout debugReportButtonParent;

  @NonNull
  public final ScrollView debugReportButtonScroll;

  @NonNull
  public final ImageView debugReportClear;

  /**
   * Refers to the very same object as rootView, not a separate child, so changes made through this
   * field and through getRoot affect one view.
   */
  @NonNull
  public final ConstraintLayout debugReportFullscreenContent;

  @NonNull
  public final ListView debugReportStream;

  @NonNull
  public final TextView debugReportTimeout;

  @NonNull
  public final SwitchCompat debugReportToggleGridView;

  @NonNull
  public final SwitchCompat debugReportToggleView;

  @NonNull
  public final ImageView eldConnectivityBt;

  @NonNull
  public final ImageView eldConnectivityUsb;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references together. The
   * binding stores only the helper; which views it covers is set in the layout.
   */
  @NonNull
  public final Group eldSettingsGroup;

  @NonNull
  public final RadioButton eldTypeIosix;

  @NonNull
  public final RadioButton eldTypePt;

  @NonNull
  public final RadioButton eldTypeTan;

  /**
   * The RadioGroup and the three RadioButton fields are each found by their own ID; bind does not
   * check that the buttons sit inside this group. The checked choice is read from the widgets, not
   * stored here.
   */
  @NonNull
  public final RadioGroup eldTypesChoice;

  @NonNull
  public final TextView intermediateLogPercent;

  @NonNull
  public final TextView intermediateLogText;

  @NonNull
  public final ProgressBar intermediateProgress;

  /**
   * Typed as ShowStreamBinding rather than View. The included layout's widgets are reached through
   * that object's own fields, and its root through its getRoot.
   */
  @NonNull
  public final ShowStreamBinding showStream;

  @NonNull
  public final ProgressBar unidentifiedAnalysisProgress;

  @NonNull
  public final TextView unidentifiedLogPercent;

  @NonNull
  public final TextView unidentifiedLogText;

  /**
   * Only the container reference is kept; whatever is placed into it is managed by its callers.
   */
  @NonNull
  public final FrameLayout virtualDashboardContainer;

  /**
   * Private, so instances come only from bind. It takes twenty-eight positional arguments,
   * including seven TextView and five ImageView of the same type. A reordering among same-typed
   * ones compiles but wires the wrong widget, so the parameters, fields, assignments and the
   * argument list in bind must move together.
   */
  private ContentDebugReportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appRestart,
      @NonNull TextView dashDriverSSIDStat, @NonNull TextView debugReportApiVersion,
      @NonNull ImageView debugReportAutoScroll, @NonNull LinearLayout debugReportButtonParent,
      @NonNull ScrollView debugReportButtonScroll, @NonNull ImageView debugReportClear,
      @NonNull ConstraintLayout debugReportFullscreenContent, @NonNull ListView debugReportStream,
      @NonNull TextView debugReportTimeout, @NonNull SwitchCompat debugReportToggleGridView,
      @NonNull SwitchCompat debugReportToggleView, @NonNull ImageView eldConnectivityBt,
      @NonNull ImageView eldConnectivityUsb, @NonNull Group eldSettingsGroup,
      @NonNull RadioButton eldTypeIosix, @NonNull RadioButton eldTypePt,
      @NonNull RadioButton eldTypeTan, @NonNull RadioGroup eldTypesChoice,
      @NonNull TextView intermediateLogPercent, @NonNull TextView intermediateLogText,
      @NonNull ProgressBar intermediateProgress, @NonNull ShowStreamBinding showStream,
      @NonNull ProgressBar unidentifiedAnalysisProgress, @NonNull TextView unidentifiedLogPercent,
      @NonNull TextView unidentifiedLogText, @NonNull FrameLayout virtualDashboardContainer) {
    this.rootView = rootView;
    this.appRestart = appRestart;
    this.dashDriverSSIDStat = dashDriverSSIDStat;
    this.debugReportApiVersion = debugReportApiVersion;
    this.debugReportAutoScroll = debugReportAutoScroll;
    this.debugReportButtonParent = debugReportButtonParent;
    this.debugReportButtonScroll = debugReportButtonScroll;
    this.debugReportClear = debugReportClear;
    this.debugReportFullscreenContent = debugReportFullscreenContent;
    this.debugReportStream = debugReportStream;
    this.debugReportTimeout = debugReportTimeout;
    this.debugReportToggleGridView = debugReportToggleGridView;
    this.debugReportToggleView = debugReportToggleView;
    this.eldConnectivityBt = eldConnectivityBt;
    this.eldConnectivityUsb = eldConnectivityUsb;
    this.eldSettingsGroup = eldSettingsGroup;
    this.eldTypeIosix = eldTypeIosix;
    this.eldTypePt = eldTypePt;
    this.eldTypeTan = eldTypeTan;
    this.eldTypesChoice = eldTypesChoice;
    this.intermediateLogPercent = intermediateLogPercent;
    this.intermediateLogText = intermediateLogText;
    this.intermediateProgress = intermediateProgress;
    this.showStream = showStream;
    this.unidentifiedAnalysisProgress = unidentifiedAnalysisProgress;
    this.unidentifiedLogPercent = unidentifiedLogPercent;
    this.unidentifiedLogText = unidentifiedLogText;
    this.virtualDashboardContainer = virtualDashboardContainer;
  }

  /**
   * Returns the stored root without any new lookup. It is the same object as
   * debugReportFullscreenContent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes are not turned into LayoutParams until the
   * caller attaches it somewhere.
   */
  @NonNull
  public static ContentDebugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned View is the layout root rather than the parent. A
    // non-null parent still supplies LayoutParams of a matching type.
    View root = inflater.inflate(R.layout.content_debug_report, parent, false);
    // Attachment is done separately. When attachToParent is true, parent must be non-null, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDebugReportBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a failed lookup it names the view that
    // was missing.
    int id;
    // A failed lookup breaks out of this labeled block to the error path. A full pass returns from
    // inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.app_restart;
      ImageView appRestart = ViewBindings.findChildViewById(rootView, R.id.app_restart);
      if (appRestart == null) {
        break missingId;
      }

      id = R.id.dash_driver_SSID_stat;
      TextView dashDriverSSIDStat = ViewBindings.findChildViewById(rootView, R.id.dash_driver_SSID_stat);
      if (dashDriverSSIDStat == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_api_version;
      TextView debugReportApiVersion = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.debug_report_api_version);
      if (debugReportApiVersion == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_auto_scroll;
      ImageView debugReportAutoScroll = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.debug_report_auto_scroll);
      if (debugReportAutoScroll == null) {
        break missingId;
      }

      id = R.id.debug_report_button_parent;
      LinearLayout debugReportButtonParent = ViewBindings.findChildViewById(rootView, R.id.debug_report_button_parent);
      if (debugReportButtonParent == null) {
        break missingId;
      }

      id = R.id.debug_report_button_scroll;
      ScrollView debugReportButtonScroll = ViewBindings.findChildViewById(rootView, R.id.debug_report_button_scroll);
      if (debugReportButtonScroll == null) {
        break missingId;
      }

      id = R.id.debug_report_clear;
      ImageView debugReportClear = ViewBindings.findChildViewById(rootView, R.id.debug_report_clear);
      if (debugReportClear == null) {
        break missingId;
      }

      // No lookup and no null check happen here: the root itself is taken for this field, and id
      // keeps the previous value because nothing can fail at this step. This cast runs before the
      // later lookups, so a root of another type fails here with ClassCastException even if later
      // views are also missing.
      ConstraintLayout debugReportFullscreenContent = (ConstraintLayout) rootView;

      id = com.eldmandate.hos.R.id.debug_report_stream;
      ListView debugReportStream = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.debug_report_stream);
      if (debugReportStream == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_timeout;
      TextView debugReportTimeout = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.debug_report_timeout);
      if (debugReportTimeout == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_toggle_grid_view;
      SwitchCompat debugReportToggleGridView = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.debug_report_toggle_grid_view);
      if (debugReportToggleGridView == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.debug_report_toggle_view;
      SwitchCompat debugReportToggleView = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.debug_report_toggle_view);
      if (debugReportToggleView == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.eld_connectivity_bt;
      ImageView eldConnectivityBt = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.eld_connectivity_bt);
      if (eldConnectivityBt == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.eld_connectivity_usb;
      ImageView eldConnectivityUsb = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.eld_connectivity_usb);
      if (eldConnectivityUsb == null) {
        break missingId;
      }

      id = R.id.eld_settings_group;
      Group eldSettingsGroup = ViewBindings.findChildViewById(rootView, R.id.eld_settings_group);
      if (eldSettingsGroup == null) {
        break missingId;
      }

      id = R.id.eld_type_iosix;
      RadioButton eldTypeIosix = ViewBindings.findChildViewById(rootView, R.id.eld_type_iosix);
      if (eldTypeIosix == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.eld_type_pt;
      RadioButton eldTypePt = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.eld_type_pt);
      if (eldTypePt == null) {
        break missingId;
      }

      id = R.id.eld_type_tan;
      RadioButton eldTypeTan = ViewBindings.findChildViewById(rootView, R.id.eld_type_tan);
      // Worked example: if eld_type_tan is absent, sixteen lookups succeed before it, then id
      // holds eld_type_tan's ID, this check breaks, and the exception names that resource rather
      // than any later missing view.
      if (eldTypeTan == null) {
        break missingId;
      }

      id = R.id.eld_types_choice;
      RadioGroup eldTypesChoice = ViewBindings.findChildViewById(rootView, R.id.eld_types_choice);
      if (eldTypesChoice == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.intermediate_log_percent;
      TextView intermediateLogPercent = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.intermediate_log_percent);
      if (intermediateLogPercent == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.intermediate_log_text;
      TextView intermediateLogText = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.intermediate_log_text);
      if (intermediateLogText == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.intermediate_progress;
      ProgressBar intermediateProgress = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.intermediate_progress);
      if (intermediateProgress == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.show_stream;
      // The included layout is first found as a plain View, with the same missing-ID handling as
      // every other child.
      View showStream = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.show_stream);
      if (showStream == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found and before the remaining
      // lookups. It gets its own local name because showStream is already taken by the View
      // variable.
      ShowStreamBinding binding_showStream = ShowStreamBinding.bind(showStream);

      id = com.eldmandate.hos.R.id.unidentified_analysis_progress;
      ProgressBar unidentifiedAnalysisProgress = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.unidentified_analysis_progress);
      if (unidentifiedAnalysisProgress == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_log_percent;
      TextView unidentifiedLogPercent = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.unidentified_log_percent);
      if (unidentifiedLogPercent == null) {
        break missingId;
      }

      id = com.eldmandate.hos.R.id.unidentified_log_text;
      TextView unidentifiedLogText = ViewBindings.findChildViewById(rootView, com.eldmandate.hos.R.id.unidentified_log_text);
      if (unidentifiedLogText == null) {
        break missingId;
      }

      id = R.id.virtual_dashboard_container;
      FrameLayout virtualDashboardContainer = ViewBindings.findChildViewById(rootView, R.id.virtual_dashboard_container);
      if (virtualDashboardContainer == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeed. The argument order must match the
      // constructor's, and the nested binding is passed instead of the raw showStream view.
      return new ContentDebugReportBinding((ConstraintLayout) rootView, appRestart,
          dashDriverSSIDStat, debugReportApiVersion, debugReportAutoScroll,
          debugReportButtonParent, debugReportButtonScroll, debugReportClear,
          debugReportFullscreenContent, debugReportStream, debugReportTimeout,
          debugReportToggleGridView, debugReportToggleView, eldConnectivityBt, eldConnectivityUsb,
          eldSettingsGroup, eldTypeIosix, eldTypePt, eldTypeTan, eldTypesChoice,
          intermediateLogPercent, intermediateLogText, intermediateProgress, binding_showStream,
          unidentifiedAnalysisProgress, unidentifiedLogPercent, unidentifiedLogText,
          virtualDashboardContainer);
    }
    // getResourceName gives the "package:type/name" form of the failed ID. For an ID unknown to
    // these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so no partly bound object ever
    // reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
