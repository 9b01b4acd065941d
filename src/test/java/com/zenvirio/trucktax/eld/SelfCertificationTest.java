/*
 * Drives the self-certification screen of DashboardActivity against the local server that
 * ServerStandInProcess runs. Each test logs in, seeds the server with events (and carrier edits)
 * through LogReportSupport.seed, builds the dashboard and opens the fragment. Pending rows are
 * located in fragment.pendingDateList by their "dates" string and a boolean section flag. Section
 * headers carry an empty date. Tapping a row's forward arrow yields the Intent that the tests hand
 * to a LogReportActivity they build themselves. Certification is checked in the local events table
 * by counting eventType 4 rows that carry the day's certificationDate.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.LogReportSupport.DAY;
import static com.zenvirio.trucktax.eld.LogReportSupport.agree;
import static com.zenvirio.trucktax.eld.LogReportSupport.date;
import static com.zenvirio.trucktax.eld.LogReportSupport.day;
import static com.zenvirio.trucktax.eld.LogReportSupport.event;
import static com.zenvirio.trucktax.eld.LogReportSupport.logIn;
import static com.zenvirio.trucktax.eld.LogReportSupport.row;
import static com.zenvirio.trucktax.eld.LogReportSupport.seed;
import static com.zenvirio.trucktax.eld.LogReportSupport.tap;
import static com.zenvirio.trucktax.eld.LogReportSupport.text;
import static com.zenvirio.trucktax.eld.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.LogReportActivity;
import com.zenvirio.trucktax.eld.activity.fragment.SelfCertificationFragment;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.EldSteps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The self-certification screen of DashboardActivity with the dates the server
 * stand-in holds for the driver, the log report its pending rows open, and certifying a day.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfCertificationTest {

    /**
     * JUnit runs this after every test, passed or failed.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    /**
     * Runs once before the class. ensureStarted returns at once if something already listens on
     * the port, so test classes share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    /**
     * Reads whatever fragment sits in the container after the tap, so the cast throws if another
     * fragment is shown. waitFor idles the main looper until pendingDatesAdapter is set, that is,
     * until the pending list has loaded, for up to 30 s.
     */
    private static SelfCertificationFragment openSelfCertification(DashboardActivity dash) {
        tap(dash.findViewById(R.id.dash_open_self_certification));
        SelfCertificationFragment fragment = (SelfCertificationFragment) dash.getSupportFragmentManager()
                .findFragmentById(R.id.dash_fragment_container);
        waitFor(() -> fragment.pendingDatesAdapter != null);
        return fragment;
    }

    /** Position of the pending row of a date and kind (LogTypes name). */
    private static int rowOf(SelfCertificationFragment fragment, String dates, String kind) {
        // Returns the first match only. optString yields "" for a missing key, so passing "" with
        // a section flag picks that section's header row. optBoolean yields false for a missing
        // flag.
        for (int i = 0; i < fragment.pendingDateList.size(); i++) {
            JSONObject row = fragment.pendingDateList.get(i);
            if (dates.equals(row.optString("dates")) && row.optBoolean(kind)) return i;
        }
        // The message carries the whole loaded list, so a failure shows what the fragment actually
        // holds.
        throw new AssertionError(dates + " " + kind + " not in " + fragment.pendingDateList);
    }

    /** The intent the forward arrow of a pending row starts. */
    private static Intent open(DashboardActivity dash, SelfCertificationFragment fragment, int position, int arrow) {
        // getNextStartedActivity consumes the intent, so each call sees only what this tap
        // started. It returns null if nothing was started, and the callers' getStringExtra would
        // then throw.
        tap(row(fragment.lvPending, position).findViewById(arrow));
        return shadowOf(dash).getNextStartedActivity();
    }

    @Test
    public void certifiesAPendingDayReviewedFromTheServer() throws Exception {
        AppController app = logIn();
        long day = day(app, 4);
        // Two events fall on the day before, at its start and 10 h in. Three fall on the checked
        // day, at 8, 9 and 17 h. The 10 h event is the last status before the checked day opens.
        seed("events", event(app, "jmiller", 7801, 1, 1, day - DAY), event(app, "jmiller", 7802, 1, 3, day - DAY + 10 * 3600000L),
                event(app, "jmiller", 7803, 1, 4, day + 8 * 3600000L), event(app, "jmiller", 7804, 1, 3, day + 9 * 3600000L),
                event(app, "jmiller", 7805, 1, 1, day + 17 * 3600000L));
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        SelfCertificationFragment fragment = openSelfCertification(dash);
        Intent intent = open(dash, fragment, rowOf(fragment, date(day, "MM/dd/yyyy"), "isRegular"), R.id.ivForward);
        assertEquals("PendingCertify", intent.getStringExtra("comingFrom"));

        // The day is not kept locally: it is fetched with the day before's last duty status, which
        // opens the day one minute after midnight.
        LogReportActivity report = Robolectric.buildActivity(LogReportActivity.class, intent).setup().get();
        ListView rows = report.findViewById(R.id.lv_log);
        // Four rows are expected: the three events of the day plus the status carried over from
        // the day before.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        assertEquals("00:01:00", text(row(rows, 0), R.id.tv_time));
        assertEquals("Driving", text(row(rows, 0), R.id.tv_eve_typ));
        // The header prints the date with dashes, while the pending list keys dates with slashes.
        assertEquals(date(day, "MM-dd-yyyy"), text(report.getWindow().getDecorView(), R.id.log_report_header_text));
        tap(report.findViewById(R.id.log_report_Back));
        assertTrue(report.isFinishing());

        // Ticking the regular section's header box selects all its dates; then the certify button
        // and agree() confirm.
        int header = rowOf(fragment, "", "isRegular") ;
        tap(row(fragment.lvPending, header).findViewById(R.id.cb_select_all));
        tap(dash.findViewById(R.id.fab_sc_certify));
        agree();
        // The expected certificationDate is the day's local midnight. The slash date is parsed
        // with a formatter set to the app's zone, not the JVM default.
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        f.setTimeZone(Calculation.getTimeZone(app));
        long certificationDate = f.parse(date(day, "MM/dd/yyyy")).getTime();
        try (Cursor c = new EventDbHandler(app).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM events WHERE eventType = 4 AND certificationDate = ?", new String[]{String.valueOf(certificationDate)})) {
            c.moveToFirst();
            // Exactly one row is expected: one certification record for the day, not one per
            // event.
            assertEquals(1, c.getInt(0));
        }
        // After certifying, any row still flagged isRegular must be a header, so no regular date
        // rows remain.
        for (JSONObject row : fragment.pendingDateList) assertTrue(!row.optBoolean("isRegular") || row.optBoolean("isHeader"));
    }

    @Test
    public void certifiesOneTickedPendingDayAlone() throws Exception {
        AppController app = logIn();
        long ticked = day(app, 8), other = day(app, 13);
        // Each day gets one event, 1 h after its start, so both days are pending.
        seed("events", event(app, "jmiller", 7811, 1, 3, ticked + 3600000L), event(app, "jmiller", 7812, 1, 3, other + 3600000L));
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        SelfCertificationFragment fragment = openSelfCertification(dash);
        tap(row(fragment.lvPending, rowOf(fragment, date(ticked, "MM/dd/yyyy"), "isRegular")).findViewById(R.id.cb_lv_pending));
        // The certify button shows once a single row is ticked.
        assertEquals(View.VISIBLE, dash.findViewById(R.id.fab_sc_certify).getVisibility());
        tap(dash.findViewById(R.id.fab_sc_certify));
        agree();
        // rowOf throws if the row is gone, so this asserts the unticked day is still pending.
        rowOf(fragment, date(other, "MM/dd/yyyy"), "isRegular");
        for (long day : new long[]{ticked, other})
            try (Cursor c = new EventDbHandler(app).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events WHERE eventType = 4"
                    + " AND certificationDate = ?", new String[]{String.valueOf(day - Calculation.getTimeZone(app).getOffset(day))})) {
                c.moveToFirst();
                assertEquals(day == ticked ? 1 : 0, c.getInt(0));
            }
    }

    @Test
    public void listsThreeSectionsOpensEachModeAndShowsCertifiedHistory() throws Exception {
        AppController app = logIn();
        long unidentified = day(app, 9), edited = day(app, 10), regular = day(app, 11), certified = day(app, 12);
        // Four days are used: one event of another user, one regular event at the day's start, and
        // two eventType 4 rows on the certified day at 20 h and 22 h sharing one
        // certificationDate.
        seed("events", event(app, "501D0", 7901, 1, 3, unidentified + 3600000L), event(app, "jmiller", 7902, 1, 1, regular),
                event(app, "jmiller", 7903, 4, 1, certified + 20 * 3600000L).put("certificationDate", certified
                        - Calculation.getTimeZone(app).getOffset(certified)),
                event(app, "jmiller", 7904, 4, 2, certified + 22 * 3600000L).put("certificationDate", certified
                        - Calculation.getTimeZone(app).getOffset(certified)));
        // A carrier edit pairs an original and an edited event on the same day, which makes that
        // day pending as carrier-edited.
        seed("carrierEdits", new JSONObject().put("userId", 7001).put("original", event(app, "jmiller", 7905, 1, 1, edited))
                .put("edited", event(app, "jmiller", 7906, 1, 4, edited)));
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        SelfCertificationFragment fragment = openSelfCertification(dash);

        int unidentifiedHeader = rowOf(fragment, "", "isUnidentified"), editedHeader = rowOf(fragment, "", "isCarrierEdited");
        // Sections must come in this order: unidentified, carrier-edited, regular.
        assertTrue(unidentifiedHeader < editedHeader && editedHeader < rowOf(fragment, "", "isRegular"));
        View header = row(fragment.lvPending, unidentifiedHeader);
        assertEquals(dash.getString(R.string.assigned_unidentified_trips), text(header, R.id.tv_carrier_header));
        // The expected bubble is derived from positions: the rows strictly between the two
        // headers. Headers at 0 and 2 give 2 - 0 - 1 = 1.
        assertEquals(String.valueOf(editedHeader - unidentifiedHeader - 1), text(header, R.id.tv_bubble_count));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.tv_sc_review_carrier_edits).getVisibility());

        // Unidentified and carrier-edited rows open through ivForward_carrier_edited; regular rows
        // open through ivForward.
        Intent intent = open(dash, fragment, rowOf(fragment, date(unidentified, "MM/dd/yyyy"), "isUnidentified"), R.id.ivForward_carrier_edited);
        assertEquals("UnidentifiedCertify", intent.getStringExtra("comingFrom"));
        LogReportActivity report = Robolectric.buildActivity(LogReportActivity.class, intent).setup().get();
        assertEquals("Accept", text(report.getWindow().getDecorView(), R.id.btn_carrier_header));
        intent = open(dash, fragment, rowOf(fragment, date(edited, "MM/dd/yyyy"), "isCarrierEdited"), R.id.ivForward_carrier_edited);
        assertEquals("CarrierEditedCertify", intent.getStringExtra("comingFrom"));
        report = Robolectric.buildActivity(LogReportActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, report.findViewById(R.id.btn_original_log_header).getVisibility());
        intent = open(dash, fragment, rowOf(fragment, date(regular, "MM/dd/yyyy"), "isRegular"), R.id.ivForward);
        // log_date is passed as the same MM/dd/yyyy string the pending list uses.
        assertEquals(date(regular, "MM/dd/yyyy"), intent.getStringExtra("log_date"));
        report = Robolectric.buildActivity(LogReportActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, report.findViewById(R.id.log_report_lock).getVisibility());

        // Certified dates: the date certified twice counts one resubmission, and its history lists both.
        tap(dash.findViewById(R.id.btn_sc_certified));
        // Both the list's adapter and the fragment's certified adapter must be set before items
        // are read.
        waitFor(() -> fragment.lvCertified.getAdapter() != null && fragment.certifiedDatesAdapter != null);
        int position = -1;
        // The last match wins. If none matches, position stays -1 and row() below fails.
        for (int i = 0; i < fragment.certifiedDatesAdapter.getCount(); i++)
            if (date(certified, "MM/dd/yyyy").equals(fragment.certifiedDatesAdapter.getItem(i).optString("dates"))) position = i;
        assertEquals("1", text(row(fragment.lvCertified, position), R.id.tv_certified_count));
        String history = "v11/EventLog/getDriverCertifiedHistory";
        // Snapshot of the bodies already received on the history path, so the wait below counts
        // only the two new requests.
        int asked = new org.json.JSONArray(ServerStandInProcess.received(history)).length();
        // tapped twice before the first reply: the history still lists the date's two rows once
        fragment.lvCertified.performItemClick(row(fragment.lvCertified, position), position, position);
        fragment.lvCertified.performItemClick(row(fragment.lvCertified, position), position, position);
        waitFor(() -> {
            try {
                // received throws checked exceptions, which a BooleanSupplier cannot, so they are
                // rethrown as AssertionError.
                return new org.json.JSONArray(ServerStandInProcess.received(history)).length() == asked + 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Gives both replies time to be handled before the list is counted; a count of 2 shows the
        // replies together did not double the rows.
        EldSteps.idle(1000);
        assertEquals(2, fragment.lvCertifiedCount.getAdapter().getCount());
        // The resubmission text is the formatted string with 2, the number of certifications of
        // that date.
        assertEquals(dash.getString(R.string.cer_comments_re_sub, 2), fragment.tvResubmissionCount.getText().toString());
    }

    @Test
    public void listsThatCannotBeLoadedShowTheErrorAndLeaveTheTabsUsable() throws Exception {
        logIn();
        // windowFocusChanged(true) gives the dashboard window focus before the tabs are used.
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().windowFocusChanged(true).get();
        String server = Configurations.API_V11_PATH;
        // Only this static field is redirected; the finally block restores it so later tests reach
        // the real local server even after a failed assertion.
        Configurations.API_V11_PATH = "http://127.0.0.1:9/"; // nothing listens there: no connection
        try {
            tap(dash.findViewById(R.id.dash_open_self_certification));
            SelfCertificationFragment fragment = (SelfCertificationFragment) dash.getSupportFragmentManager()
                    .findFragmentById(R.id.dash_fragment_container);
            // The first pass (null) checks the pending load that opening the screen started; the
            // second pass taps Certified.
            for (View tab : new View[]{null, fragment.btnCertified}) {
                if (tab != null) tap(tab);
                // Both tabs must be enabled again after the failure, so the user can still switch.
                waitFor(() -> fragment.btnPending.isEnabled() && fragment.btnCertified.isEnabled());
                assertEquals(View.GONE, fragment.prgBar.getVisibility());
                assertEquals(dash.getString(R.string.net_not_avail), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_server_err_txt));
                // Dismissing makes the next pass's getLatestDialog the new error dialog rather
                // than this one.
                ShadowDialog.getLatestDialog().dismiss();
            }
        } finally {
            Configurations.API_V11_PATH = server;
        }
    }
}
