/*
 * Holds whichever certification input the caller passed and, once the driver agrees, routes it to
 * at most one handler, checked in a fixed order: carrier edits first, then unidentified events,
 * then pending dates. The request paths only hand their object to LogReportActivity. The dates
 * path parses each date in the app's time zone, records a certification event per date, reports
 * how many were stored in a toast and asks the fragment to drop the rows.
 */
package com.zenvirio.trucktax.eld.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.LogReportActivity;
import com.zenvirio.trucktax.eld.activity.fragment.SelfCertificationFragment;
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Format;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.CertifyUnidentifiedLogRequest;
import com.zenvirio.trucktax.eld.service.retrofit.model.CertifyCarrierEditsLogRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's certification statement, shown before a certification is made. On "Agree" it
 * certifies what it was given, one of:
 * - pendingDates (rows of the self-certification pending list, "dates" in Format.certificate_api):
 * one certification event per date is logged, and the dates leave the fragment's list;
 * - carrierRequest: the driver's accept/reject decisions on carrier edits are posted through
 * logReportActivity.postCarrierEditedLogToCertify;
 * - unidentifiedRequest: the claimed/disclaimed unidentified events are posted through
 * logReportActivity.postUnidentifiedLogToCertify.
 * "Not Ready" closes it with nothing certified.
 */
public class SelfCertifyPendingDialog {

    private final List<JSONObject> pendingDates;
    private final Activity activity;
    private final AppController appController;
    private final SelfCertificationFragment fragment;
    private final LogReportActivity logReportActivity;
    private final CertifyCarrierEditsLogRequest carrierRequest;
    private final CertifyUnidentifiedLogRequest unidentifiedRequest;

    public SelfCertifyPendingDialog(List<JSONObject> pendingDates, Activity activity,
                                    AppController appController, SelfCertificationFragment fragment,
                                    LogReportActivity logReportActivity,
                                    CertifyCarrierEditsLogRequest carrierRequest,
                                    CertifyUnidentifiedLogRequest unidentifiedRequest) {
        this.pendingDates = pendingDates;
        this.activity = activity;
        this.appController = appController;
        this.fragment = fragment;
        this.logReportActivity = logReportActivity;
        this.carrierRequest = carrierRequest;
        this.unidentifiedRequest = unidentifiedRequest;
    }

    public void showDialog() {
        // No dialog without a live activity, since the builder needs it as its context.
        if (activity == null || activity.isFinishing())
            return;
        // The dialog is not kept; Not Ready dismisses it and Agree runs certify.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.certify_title)
                .setMessage(R.string.certify_agreement)
                .setPositiveButton(R.string.certify_agree, (d, w) -> certify())
                .setNegativeButton(R.string.certify_not_ready, (d, w) -> d.dismiss())
                .show();
    }

    private void certify() {
        // The request branches also need logReportActivity; a request without it falls through to
        // the next check, e.g. a carrier request with a null activity but non-empty dates
        // certifies the dates.
        if (carrierRequest != null && logReportActivity != null) {
            logReportActivity.postCarrierEditedLogToCertify(carrierRequest);
        } else if (unidentifiedRequest != null && logReportActivity != null) {
            logReportActivity.postUnidentifiedLogToCertify(unidentifiedRequest);
        } else if (pendingDates != null && !pendingDates.isEmpty()) {
            certifyDates();
        }
    }

    /** Logs a driver-certification event for each date; the sync sends them to the server. */
    private void certifyDates() {
        // Locale.US keeps parsing independent of the device language, and each date string is read
        // in the app's time zone rather than the device's.
        SimpleDateFormat sdf = new SimpleDateFormat(Format.certificate_api, Locale.US);
        sdf.setTimeZone(Calculation.getTimeZone(appController));
        // Counts only rows whose event the recorder reports as stored, that is, the first element
        // of initEventEds' result is true.
        int certified = 0;
        for (JSONObject row : pendingDates) {
            try {
                Date date = sdf.parse(row.getString("dates"));
                JSONObject readings = new JSONObject();
                // The certified day goes in as epoch milliseconds under certificationDate.
                readings.put("certificationDate", date.getTime());
                // A new recorder is built for each date rather than reusing the app's shared one.
                StEventDutyStatusEds eds = new StEventDutyStatusEds(appController);
                eds.setOtherReadings(readings, EventType.DriverCertificationPending);
                if (eds.initEventEds()[0])
                    certified++;
            } catch (JSONException | ParseException | NullPointerException e) {
                Log.e("SelfCertifyPendingDialog", "certifyDates", e);
            }
        }
        // The plural string receives the count twice, once to choose the plural form and once as
        // the number shown, so a count of zero is reported too.
        Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.days_certified,
                certified, certified), Toast.LENGTH_SHORT).show();
        // Skipped when the dialog was opened without a fragment.
        if (fragment != null)
            fragment.removeCertified(pendingDates);
    }
}
