/*
 * Binds the content_log_report layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up each required child by ID, wraps the three
 * included sub-layouts in their own binding classes, and passes everything to the private
 * constructor. The result is an immutable holder: every field is final and set once, so callers
 * read the buttons, navigation images, progress views and nested bindings directly instead of
 * searching the tree themselves. If any of the twenty-four looked-up IDs is missing, bind throws
 * before an object is built, so a returned binding has every field non-null.
 */
package com.zenvirio.trucktax.eld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvirio.trucktax.eld.R;

public final class ContentLogReportBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root view to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCarrierHeader;

  @NonNull
  public final Button btnCertify;

  @NonNull
  public final Button btnChart;

  @NonNull
  public final Button btnHeader;

  @NonNull
  public final Button btnList;

  @NonNull
  public final Button btnOriginalLogHeader;

  @NonNull
  public final LinearLayout containerLogHeader;

  @NonNull
  public final TextView headerSecondUnidentifiedLogReport;

  /**
   * Holds a nested binding rather than a raw view: bind wraps the view found under layout_list in
   * LogReportListBinding, so the included layout's own children are reachable as fields of that
   * object.
   */
  @NonNull
  public final LogReportListBinding layoutList;

  @NonNull
  public final RelativeLayout layoutPrgBar;

  @NonNull
  public final TextView logReportBack;

  /**
   * Also a nested binding, built by bind from the view found under log_report_chart_layout.
   */
  @NonNull
  public final HoursOfServiceGraphLogReportBinding logReportChartLayout;

  @NonNull
  public final ImageView logReportFirst;

  @NonNull
  public final TextView logReportFullscreenContent;

  /**
   * Also a nested binding, built by bind from the view found under log_report_header_content.
   */
  @NonNull
  public final LogReportHeaderBinding logReportHeaderContent;

  @NonNull
  public final TextView logReportHeaderText;

  @NonNull
  public final ImageView logReportLast;

  @NonNull
  public final FloatingActionButton logReportLock;

  @NonNull
  public final ImageView logReportNext;

  @NonNull
  public final ImageView logReportPrevious;

  @NonNull
  public final ImageView logReportShare;

  @NonNull
  public final ProgressBar lrPrgBar;

  @NonNull
  public final TextView tvException;

  /**
   * Typed as plain View, so any kind of view under the view ID is accepted here without narrowing.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor stores the references as they are.
   */
  private ContentLogReportBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCarrierHeader,
      @NonNull Button btnCertify, @NonNull Button btnChart, @NonNull Button btnHeader,
      @NonNull Button btnList, @NonNull Button btnOriginalLogHeader,
      @NonNull LinearLayout containerLogHeader,
      @NonNull TextView headerSecondUnidentifiedLogReport, @NonNull LogReportListBinding layoutList,
      @NonNull RelativeLayout layoutPrgBar, @NonNull TextView logReportBack,
      @NonNull HoursOfServiceGraphLogReportBinding logReportChartLayout,
      @NonNull ImageView logReportFirst, @NonNull TextView logReportFullscreenContent,
      @NonNull LogReportHeaderBinding logReportHeaderContent,
      @NonNull TextView logReportHeaderText, @NonNull ImageView logReportLast,
      @NonNull FloatingActionButton logReportLock, @NonNull ImageView logReportNext,
      @NonNull ImageView logReportPrevious, @NonNull ImageView logReportShare,
      @NonNull ProgressBar lrPrgBar, @NonNull TextView tvException, @NonNull View view) {
    this.rootView = rootView;
    this.btnCarrierHeader = btnCarrierHeader;
    this.btnCertify = btnCertify;
    this.btnChart = btnChart;
    this.btnHeader = btnHeader;
    this.btnList = btnList;
    this.btnOriginalLogHeader = btnOriginalLogHeader;
    this.containerLogHeader = containerLogHeader;
    this.headerSecondUnidentifiedLogReport = headerSecondUnidentifiedLogReport;
    this.layoutList = layoutList;
    this.layoutPrgBar = layoutPrgBar;
    this.logReportBack = logReportBack;
    this.logReportChartLayout = logReportChartLayout;
    this.logReportFirst = logReportFirst;
    this.logReportFullscreenContent = logReportFullscreenContent;
    this.logReportHeaderContent = logReportHeaderContent;
    this.logReportHeaderText = logReportHeaderText;
    this.logReportLast = logReportLast;
    this.logReportLock = logReportLock;
    this.logReportNext = logReportNext;
    this.logReportPrevious = logReportPrevious;
    this.logReportShare = logReportShare;
    this.lrPrgBar = lrPrgBar;
    this.tvException = tvException;
    this.view = view;
  }

  /**
   * Returns the same object that was passed to bind, already narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root gets no parent layout params; the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static ContentLogReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent. parent is still passed so that layout params for root are taken from it. Attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.content_log_report, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so freshly inflated views pass the same ID checks as
    // views bound from elsewhere.
    return bind(root);
  }

  @NonNull
  public static ContentLogReportBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below and skips construction, so
    // reaching the return means every view was found. Lookups run in field order, so only the
    // first gap is reported. For example, if btn_certify and view are both absent, id still holds
    // btn_certify when the break happens.
    missingId: {
      id = R.id.btn_carrier_header;
      Button btnCarrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnCarrierHeader == null) {
        break missingId;
      }

      id = R.id.btn_certify;
      Button btnCertify = ViewBindings.findChildViewById(rootView, id);
      if (btnCertify == null) {
        break missingId;
      }

      id = R.id.btn_chart;
      Button btnChart = ViewBindings.findChildViewById(rootView, id);
      if (btnChart == null) {
        break missingId;
      }

      id = R.id.btn_header;
      Button btnHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnHeader == null) {
        break missingId;
      }

      id = R.id.btn_list;
      Button btnList = ViewBindings.findChildViewById(rootView, id);
      if (btnList == null) {
        break missingId;
      }

      id = R.id.btn_original_log_header;
      Button btnOriginalLogHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginalLogHeader == null) {
        break missingId;
      }

      id = R.id.containerLogHeader;
      LinearLayout containerLogHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerLogHeader == null) {
        break missingId;
      }

      id = R.id.header_second_unidentified_logReport;
      TextView headerSecondUnidentifiedLogReport = ViewBindings.findChildViewById(rootView, id);
      if (headerSecondUnidentifiedLogReport == null) {
        break missingId;
      }

      id = R.id.layout_list;
      View layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }
      // The included layout is first found as a plain View and only wrapped after its null check,
      // so LogReportListBinding.bind never receives null.
      LogReportListBinding binding_layoutList = LogReportListBinding.bind(layoutList);

      id = R.id.layout_prg_bar;
      RelativeLayout layoutPrgBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrgBar == null) {
        break missingId;
      }

      id = R.id.log_report_Back;
      TextView logReportBack = ViewBindings.findChildViewById(rootView, id);
      if (logReportBack == null) {
        break missingId;
      }

      id = R.id.log_report_chart_layout;
      View logReportChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (logReportChartLayout == null) {
        break missingId;
      }
      // Same pattern as layout_list: null-check first, then wrap in the chart layout's binding
      // class.
      HoursOfServiceGraphLogReportBinding binding_logReportChartLayout = HoursOfServiceGraphLogReportBinding.bind(logReportChartLayout);

      id = R.id.log_report_first;
      ImageView logReportFirst = ViewBindings.findChildViewById(rootView, id);
      if (logReportFirst == null) {
        break missingId;
      }

      id = R.id.log_report_fullscreen_content;
      TextView logReportFullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (logReportFullscreenContent == null) {
        break missingId;
      }

      id = R.id.log_report_header_content;
      View logReportHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (logReportHeaderContent == null) {
        break missingId;
      }
      // Same pattern again for the header sub-layout, whose binding becomes
      // logReportHeaderContent.
      LogReportHeaderBinding binding_logReportHeaderContent = LogReportHeaderBinding.bind(logReportHeaderContent);

      id = R.id.log_report_header_text;
      TextView logReportHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (logReportHeaderText == null) {
        break missingId;
      }

      id = R.id.log_report_last;
      ImageView logReportLast = ViewBindings.findChildViewById(rootView, id);
      if (logReportLast == null) {
        break missingId;
      }

      id = R.id.log_report_lock;
      FloatingActionButton logReportLock = ViewBindings.findChildViewById(rootView, id);
      if (logReportLock == null) {
        break missingId;
      }

      id = R.id.log_report_next;
      ImageView logReportNext = ViewBindings.findChildViewById(rootView, id);
      if (logReportNext == null) {
        break missingId;
      }

      id = R.id.log_report_previous;
      ImageView logReportPrevious = ViewBindings.findChildViewById(rootView, id);
      if (logReportPrevious == null) {
        break missingId;
      }

      id = R.id.log_report_share;
      ImageView logReportShare = ViewBindings.findChildViewById(rootView, id);
      if (logReportShare == null) {
        break missingId;
      }

      id = R.id.lr_prg_bar;
      ProgressBar lrPrgBar = ViewBindings.findChildViewById(rootView, id);
      if (lrPrgBar == null) {
        break missingId;
      }

      id = R.id.tv_exception;
      TextView tvException = ViewBindings.findChildViewById(rootView, id);
      if (tvException == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; binding a root of another type
      // fails here with ClassCastException even after every child was found.
      return new ContentLogReportBinding((ConstraintLayout) rootView, btnCarrierHeader, btnCertify,
          btnChart, btnHeader, btnList, btnOriginalLogHeader, containerLogHeader,
          headerSecondUnidentifiedLogReport, binding_layoutList, layoutPrgBar, logReportBack,
          binding_logReportChartLayout, logReportFirst, logReportFullscreenContent,
          binding_logReportHeaderContent, logReportHeaderText, logReportLast, logReportLock,
          logReportNext, logReportPrevious, logReportShare, lrPrgBar, tvException, view);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a missing view surface at bind time instead of later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
