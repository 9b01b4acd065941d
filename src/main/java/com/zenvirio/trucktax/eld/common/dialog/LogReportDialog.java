/*
 * The share path reads the static header once and formats it with reportText, then uses that one
 * string both as the dialog's message and as the sent text, so the preview and the shared report
 * match. The unlock path reads the driver details only when the button is tapped, so it compares
 * against the password stored at that moment. Both create methods overwrite the single dialog
 * field, and only showDialog puts it on screen.
 */
package com.zenvirio.trucktax.eld.common.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.LogReportActivity;
import com.zenvirio.trucktax.eld.bean.LogReportHeaderBean;

import org.json.JSONObject;

/**
 * The log report's dialogs: sharing the shown day's report header (LogReportActivity's static
 * eldRecordDetails) as text through the apps that can send it, and the password prompt that
 * unlocks a locked report (the driver's own password from the driver details).
 * Each create method builds the dialog and says whether there is one to show; showDialog shows
 * the one built last.
 */
public class LogReportDialog {

    private final LogReportActivity activity;
    private final AppController appController;
    /**
     * Holds only the most recently created dialog; while it is null, showDialog does nothing.
     */
    private AlertDialog dialog;

    public LogReportDialog(LogReportActivity activity, AppController appController) {
        this.activity = activity;
        this.appController = appController;
    }

    /** False when no report header has been built yet. */
    public boolean createShareDialog() {
        // Kept in a final local, so the share button uses this same header even if the static
        // field changes before the tap.
        final LogReportHeaderBean header = LogReportActivity.eldRecordDetails;
        if (header == null)
            return false;
        // Built before the dialog so the message and EXTRA_TEXT carry identical text.
        final String text = reportText(header);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.share_log_report)
                .setMessage(text)
                .setPositiveButton(R.string.share, (d, w) -> {
                    // ACTION_SEND with text/plain lets the chooser list any app that accepts plain
                    // text; the subject joins the activity title and the recorded date with a
                    // space.
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.title_activity_log_report)
                            + " " + header.getRecordedDate());
                    send.putExtra(Intent.EXTRA_TEXT, text);
                    // createChooser makes the system picker appear on every share instead of a
                    // remembered default app.
                    activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_log_report)));
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.dismiss())
                .create();
        return true;
    }

    /** Asks for the driver's password; the right one unlocks the report. */
    public boolean createPasswordPromptDialog() {
        // Created here and captured by the button lambda, which reads its text only when Unlock is
        // tapped.
        final EditText password = new EditText(activity);
        // The combined flags make the field mask what is typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint(R.string.password);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.unlock_log_report)
                .setView(password)
                .setPositiveButton(R.string.unlock, (d, w) -> {
                    JSONObject driver = appController.getDriverDetails();
                    // A missing driver object and a missing password key both give an empty
                    // expected value.
                    String expected = driver == null ? "" : driver.optString("password", "");
                    // An empty expected value never matches, so the report stays locked when no
                    // password is stored, even if the driver types nothing.
                    if (!expected.isEmpty() && expected.equals(password.getText().toString())) {
                        activity.unlock();
                    } else {
                        Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.dismiss())
                .create();
        // Always true, since this dialog needs no prior data.
        return true;
    }

    public void showDialog() {
        // Skipped while the activity is finishing, so no window is added to a screen that is
        // closing.
        if (dialog != null && !activity.isFinishing())
            dialog.show();
    }

    private static String reportText(LogReportHeaderBean h) {
        // String concatenation turns a null getter value into the text "null", so every labelled
        // line appears whether or not the header has that field.
        return "Date: " + h.getRecordedDate()
                + "\nDriver: " + h.getDriverName() + " (" + h.getDriverId() + ")"
                + "\nCo-driver: " + h.getCoDriverName() + " (" + h.getCoDriverId() + ")"
                + "\nLicense: " + h.getLicenseNumber() + " " + h.getLicenseState()
                + "\nCarrier: " + h.getCarrier() + ", USDOT " + h.getCompanyDOT()
                + "\nCarrier address: " + h.getCarrierAddr()
                + "\nHome terminal: " + h.getHomeTerminal() + " " + h.getHomeTerminalAddr()
                + "\nTime zone: " + h.getTimeZone() + ", start time " + h.getStartTime()
                + "\nCycle: " + h.getRuleId()
                + "\nTruck: " + h.getTruckId() + " VIN " + h.getTruckVIN()
                + "\nTrailer: " + h.getTrailerId()
                + "\nShipping: " + h.getShippingId()
                + "\nOdometer: " + h.getStartEndOdometer() + ", distance " + h.getDriverDistance()
                + "\nEngine hours: " + h.getStartEndHours()
                + "\nELD: " + h.getEldManufacturer() + " " + h.getEldID()
                + "\nExempt driver: " + h.getExemptStatus()
                + "\nUnidentified records: " + h.getUnidentifiedRecords()
                + "\nMalfunction: " + h.getMalfunctionIndicator()
                + "\nData diagnostic: " + h.getDdIndicator()
                + "\nLocation: " + h.getCurrentLocation()
                + "\nPrinted: " + h.getPrintDate();
    }
}
