/*
 * Gives typed access to the 35 id'd views of log_report_header below its LinearLayout root: two
 * ImageViews, one HorizontalScrollView and 32 TextViews. Both inflate overloads inflate the layout
 * unattached and pass its root to bind. bind looks up each id in turn and, only when every one is
 * found, hands them to the private constructor. The first id not found aborts the whole bind with
 * an exception naming it. Callers then work on the public final fields directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenvirio.trucktax.eld.R;

/**
 * Typed handles to the views with an id in log_report_header (the log report's header tab).
 */
public final class LogReportHeaderBinding implements ViewBinding {
  /**
   * The root passed to bind. It is kept private and exposed only through getRoot, which returns it
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first view bound. Like every field here it is final and non-null, since bind never
   * constructs the object while a view is missing.
   */
  @NonNull
  public final ImageView logReportHeaderLeftIv;

  /**
   * Typed as HorizontalScrollView, so the view under log_report_header_scroll must be one, or the
   * cast in its lookup throws.
   */
  @NonNull
  public final HorizontalScrollView logReportHeaderScroll;

  /**
   * Starts the first run of 12 TextViews, from tv_log_report_date to
   * tv_log_report_data_diagnostic_indicator. Their ids share the tv_log_report_ prefix.
   */
  @NonNull
  public final TextView tvLogReportDate;

  @NonNull
  public final TextView tvLogReportDot;

  @NonNull
  public final TextView tvLogReportLicenceNumber;

  @NonNull
  public final TextView tvLogReportLicenceState;

  @NonNull
  public final TextView tvLogReportEldId;

  @NonNull
  public final TextView tvLogReportTrailerId;

  @NonNull
  public final TextView tvLogReportTimeZone;

  @NonNull
  public final TextView tvLogReportDriverName;

  @NonNull
  public final TextView tvLogReportCoDriverName;

  @NonNull
  public final TextView tvLogReportEldManufacturer;

  @NonNull
  public final TextView tvLogReportShipperId;

  @NonNull
  public final TextView tvLogReportDataDiagnosticIndicator;

  /**
   * Starts the second run of 20 TextViews, from tv_day_prd_tme to tv_cycle. Their ids drop the
   * tv_log_report_ prefix.
   */
  @NonNull
  public final TextView tvDayPrdTme;

  @NonNull
  public final TextView tvDvrId;

  @NonNull
  public final TextView tvCoDvrId;

  @NonNull
  public final TextView tvTrkTrtId;

  @NonNull
  public final TextView tvUnDvrRec;

  @NonNull
  public final TextView tvEldMalInc;

  @NonNull
  public final TextView tvCarrier;

  /**
   * Named after its id textView26 as it stands. It is required like the rest, so removing or
   * renaming that id in the layout makes bind throw.
   */
  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView tvStartEndOdo;

  /**
   * tvMilesTodayText and tvMilesToday are separate views with separate ids, tv_miles_today_text
   * and tv_miles_today, and are not interchangeable.
   */
  @NonNull
  public final TextView tvMilesTodayText;

  @NonNull
  public final TextView tvMilesToday;

  @NonNull
  public final TextView tvTrkTrtVin;

  @NonNull
  public final TextView tvExDvrSt;

  @NonNull
  public final TextView tvStEndEngHr;

  @NonNull
  public final TextView tvCrtLoc;

  @NonNull
  public final TextView tvHomeTerminal;

  @NonNull
  public final TextView tvPntDisDt;

  @NonNull
  public final TextView tvCarrierAddr;

  @NonNull
  public final TextView tvHmTmAddr;

  @NonNull
  public final TextView tvCycle;

  /**
   * Typed ImageView like logReportHeaderLeftIv, but it is a distinct view found under its own id,
   * log_report_header_right_iv.
   */
  @NonNull
  public final ImageView logReportHeaderRightIv;

  /**
   * Private so that bind is the only way to get an instance. Arguments are positional and 32 of
   * them share the TextView type. Swapping two in the call at the end of bind still compiles but
   * points fields at the wrong views, so keep the parameter order and the call's order in step.
   */
  private LogReportHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView logReportHeaderLeftIv, @NonNull HorizontalScrollView logReportHeaderScroll, @NonNull TextView tvLogReportDate, @NonNull TextView tvLogReportDot, @NonNull TextView tvLogReportLicenceNumber, @NonNull TextView tvLogReportLicenceState, @NonNull TextView tvLogReportEldId, @NonNull TextView tvLogReportTrailerId, @NonNull TextView tvLogReportTimeZone, @NonNull TextView tvLogReportDriverName, @NonNull TextView tvLogReportCoDriverName, @NonNull TextView tvLogReportEldManufacturer, @NonNull TextView tvLogReportShipperId, @NonNull TextView tvLogReportDataDiagnosticIndicator, @NonNull TextView tvDayPrdTme, @NonNull TextView tvDvrId, @NonNull TextView tvCoDvrId, @NonNull TextView tvTrkTrtId, @NonNull TextView tvUnDvrRec, @NonNull TextView tvEldMalInc, @NonNull TextView tvCarrier, @NonNull TextView textView26, @NonNull TextView tvStartEndOdo, @NonNull TextView tvMilesTodayText, @NonNull TextView tvMilesToday, @NonNull TextView tvTrkTrtVin, @NonNull TextView tvExDvrSt, @NonNull TextView tvStEndEngHr, @NonNull TextView tvCrtLoc, @NonNull TextView tvHomeTerminal, @NonNull TextView tvPntDisDt, @NonNull TextView tvCarrierAddr, @NonNull TextView tvHmTmAddr, @NonNull TextView tvCycle, @NonNull ImageView logReportHeaderRightIv) {
    this.rootView = rootView;
    this.logReportHeaderLeftIv = logReportHeaderLeftIv;
    this.logReportHeaderScroll = logReportHeaderScroll;
    this.tvLogReportDate = tvLogReportDate;
    this.tvLogReportDot = tvLogReportDot;
    this.tvLogReportLicenceNumber = tvLogReportLicenceNumber;
    this.tvLogReportLicenceState = tvLogReportLicenceState;
    this.tvLogReportEldId = tvLogReportEldId;
    this.tvLogReportTrailerId = tvLogReportTrailerId;
    this.tvLogReportTimeZone = tvLogReportTimeZone;
    this.tvLogReportDriverName = tvLogReportDriverName;
    this.tvLogReportCoDriverName = tvLogReportCoDriverName;
    this.tvLogReportEldManufacturer = tvLogReportEldManufacturer;
    this.tvLogReportShipperId = tvLogReportShipperId;
    this.tvLogReportDataDiagnosticIndicator = tvLogReportDataDiagnosticIndicator;
    this.tvDayPrdTme = tvDayPrdTme;
    this.tvDvrId = tvDvrId;
    this.tvCoDvrId = tvCoDvrId;
    this.tvTrkTrtId = tvTrkTrtId;
    this.tvUnDvrRec = tvUnDvrRec;
    this.tvEldMalInc = tvEldMalInc;
    this.tvCarrier = tvCarrier;
    this.textView26 = textView26;
    this.tvStartEndOdo = tvStartEndOdo;
    this.tvMilesTodayText = tvMilesTodayText;
    this.tvMilesToday = tvMilesToday;
    this.tvTrkTrtVin = tvTrkTrtVin;
    this.tvExDvrSt = tvExDvrSt;
    this.tvStEndEngHr = tvStEndEngHr;
    this.tvCrtLoc = tvCrtLoc;
    this.tvHomeTerminal = tvHomeTerminal;
    this.tvPntDisDt = tvPntDisDt;
    this.tvCarrierAddr = tvCarrierAddr;
    this.tvHmTmAddr = tvHmTmAddr;
    this.tvCycle = tvCycle;
    this.logReportHeaderRightIv = logReportHeaderRightIv;
  }

  /**
   * Returns the very LinearLayout given to bind, so adding it to a parent carries every bound view
   * with it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The caller adds getRoot to a container itself, and
   * the root's layout_ attributes that need a parent to produce layout params are not applied.
   */
  @NonNull
  public static LogReportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogReportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that LayoutInflater returns the layout's root, which bind
    // needs, rather than parent. parent still supplies layout params. The attaching is done by
    // hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.log_report_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root inflated elsewhere too, as long as it is a LinearLayout holding every required
   * id somewhere below it.
   */
  @NonNull
  public static LogReportHeaderBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it names the lookup that failed.
    int id;
    // A labeled block: any failed lookup breaks out to the throw after it. Falling off the end
    // never happens, because the block ends in a return.
    missingId: {
      id = R.id.log_report_header_left_iv;
      // findChildViewById searches the root's descendants at any depth, not the root itself, and
      // returns null when the id is absent. Its generic result is cast on assignment, so a view of
      // the wrong class throws ClassCastException instead.
      ImageView logReportHeaderLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (logReportHeaderLeftIv == null) {
        break missingId;
      }

      id = R.id.log_report_header_scroll;
      HorizontalScrollView logReportHeaderScroll = ViewBindings.findChildViewById(rootView, id);
      if (logReportHeaderScroll == null) {
        break missingId;
      }

      // Every step repeats the same find-and-check pattern, so the order of steps decides which id
      // is reported when several are missing. For example, with tv_log_report_date and tv_cycle
      // both gone, only tv_log_report_date is named.
      id = R.id.tv_log_report_date;
      TextView tvLogReportDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportDate == null) {
        break missingId;
      }

      id = R.id.tv_log_report_dot;
      TextView tvLogReportDot = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportDot == null) {
        break missingId;
      }

      id = R.id.tv_log_report_licence_number;
      TextView tvLogReportLicenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportLicenceNumber == null) {
        break missingId;
      }

      id = R.id.tv_log_report_licence_state;
      TextView tvLogReportLicenceState = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportLicenceState == null) {
        break missingId;
      }

      id = R.id.tv_log_report_eld_id;
      TextView tvLogReportEldId = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportEldId == null) {
        break missingId;
      }

      id = R.id.tv_log_report_trailer_id;
      TextView tvLogReportTrailerId = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportTrailerId == null) {
        break missingId;
      }

      id = R.id.tv_log_report_time_zone;
      TextView tvLogReportTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportTimeZone == null) {
        break missingId;
      }

      id = R.id.tv_log_report_driver_name;
      TextView tvLogReportDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportDriverName == null) {
        break missingId;
      }

      id = R.id.tv_log_report_co_driver_name;
      TextView tvLogReportCoDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportCoDriverName == null) {
        break missingId;
      }

      id = R.id.tv_log_report_eld_manufacturer;
      TextView tvLogReportEldManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportEldManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_log_report_shipper_id;
      TextView tvLogReportShipperId = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportShipperId == null) {
        break missingId;
      }

      id = R.id.tv_log_report_data_diagnostic_indicator;
      TextView tvLogReportDataDiagnosticIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvLogReportDataDiagnosticIndicator == null) {
        break missingId;
      }

      id = R.id.tv_day_prd_tme;
      TextView tvDayPrdTme = ViewBindings.findChildViewById(rootView, id);
      if (tvDayPrdTme == null) {
        break missingId;
      }

      id = R.id.tv_dvr_id;
      TextView tvDvrId = ViewBindings.findChildViewById(rootView, id);
      if (tvDvrId == null) {
        break missingId;
      }

      id = R.id.tv_co_dvr_id;
      TextView tvCoDvrId = ViewBindings.findChildViewById(rootView, id);
      if (tvCoDvrId == null) {
        break missingId;
      }

      id = R.id.tv_trk_trt_id;
      TextView tvTrkTrtId = ViewBindings.findChildViewById(rootView, id);
      if (tvTrkTrtId == null) {
        break missingId;
      }

      id = R.id.tv_un_dvr_rec;
      TextView tvUnDvrRec = ViewBindings.findChildViewById(rootView, id);
      if (tvUnDvrRec == null) {
        break missingId;
      }

      id = R.id.tv_eld_mal_inc;
      TextView tvEldMalInc = ViewBindings.findChildViewById(rootView, id);
      if (tvEldMalInc == null) {
        break missingId;
      }

      id = R.id.tv_carrier;
      TextView tvCarrier = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrier == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.tv_start_end_odo;
      TextView tvStartEndOdo = ViewBindings.findChildViewById(rootView, id);
      if (tvStartEndOdo == null) {
        break missingId;
      }

      id = R.id.tv_miles_today_text;
      TextView tvMilesTodayText = ViewBindings.findChildViewById(rootView, id);
      if (tvMilesTodayText == null) {
        break missingId;
      }

      id = R.id.tv_miles_today;
      TextView tvMilesToday = ViewBindings.findChildViewById(rootView, id);
      if (tvMilesToday == null) {
        break missingId;
      }

      id = R.id.tv_trk_trt_vin;
      TextView tvTrkTrtVin = ViewBindings.findChildViewById(rootView, id);
      if (tvTrkTrtVin == null) {
        break missingId;
      }

      id = R.id.tv_ex_dvr_st;
      TextView tvExDvrSt = ViewBindings.findChildViewById(rootView, id);
      if (tvExDvrSt == null) {
        break missingId;
      }

      id = R.id.tv_st_end_eng_hr;
      TextView tvStEndEngHr = ViewBindings.findChildViewById(rootView, id);
      if (tvStEndEngHr == null) {
        break missingId;
      }

      id = R.id.tv_crt_loc;
      TextView tvCrtLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvCrtLoc == null) {
        break missingId;
      }

      id = R.id.tv_home_terminal;
      TextView tvHomeTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTerminal == null) {
        break missingId;
      }

      id = R.id.tv_pnt_dis_dt;
      TextView tvPntDisDt = ViewBindings.findChildViewById(rootView, id);
      if (tvPntDisDt == null) {
        break missingId;
      }

      id = R.id.tv_carrier_addr;
      TextView tvCarrierAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierAddr == null) {
        break missingId;
      }

      id = R.id.tv_hm_tm_addr;
      TextView tvHmTmAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvHmTmAddr == null) {
        break missingId;
      }

      id = R.id.tv_cycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      // As the final lookup, its absence is reported only when the 34 views before it were all
      // found.
      id = R.id.log_report_header_right_iv;
      ImageView logReportHeaderRightIv = ViewBindings.findChildViewById(rootView, id);
      if (logReportHeaderRightIv == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new LogReportHeaderBinding((LinearLayout) rootView, logReportHeaderLeftIv, logReportHeaderScroll, tvLogReportDate, tvLogReportDot, tvLogReportLicenceNumber, tvLogReportLicenceState, tvLogReportEldId, tvLogReportTrailerId, tvLogReportTimeZone, tvLogReportDriverName, tvLogReportCoDriverName, tvLogReportEldManufacturer, tvLogReportShipperId, tvLogReportDataDiagnosticIndicator, tvDayPrdTme, tvDvrId, tvCoDvrId, tvTrkTrtId, tvUnDvrRec, tvEldMalInc, tvCarrier, textView26, tvStartEndOdo, tvMilesTodayText, tvMilesToday, tvTrkTrtVin, tvExDvrSt, tvStEndEngHr, tvCrtLoc, tvHomeTerminal, tvPntDisDt, tvCarrierAddr, tvHmTmAddr, tvCycle, logReportHeaderRightIv);
    }
    // getResourceName gives the full package:type/entry name of the failed id, for example one
    // ending in id/tv_cycle.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: the caller gets either every view or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
