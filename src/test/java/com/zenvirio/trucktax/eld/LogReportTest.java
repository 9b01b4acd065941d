/*
 * Exercises LogReportActivity against the local test server, opened both from the dashboard's
 * button and as a review row opens it, with a comingFrom mode and a log_date in MM/dd/yyyy. Days
 * are anchored at the start of the home-terminal day that LogReportSupport.day gives. Duty
 * statuses are written straight into the event table with store or handed to the server with seed
 * and post. Results are read back from views, from list rows drawn through the adapter, from
 * toasts and from the bodies the server received. Device database rows and server records carry
 * over between tests, so several checks count relative to an earlier value or look only at the
 * last item.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.LogReportSupport.DAY;
import static com.zenvirio.trucktax.eld.LogReportSupport.agree;
import static com.zenvirio.trucktax.eld.LogReportSupport.date;
import static com.zenvirio.trucktax.eld.LogReportSupport.day;
import static com.zenvirio.trucktax.eld.LogReportSupport.event;
import static com.zenvirio.trucktax.eld.LogReportSupport.logIn;
import static com.zenvirio.trucktax.eld.LogReportSupport.post;
import static com.zenvirio.trucktax.eld.LogReportSupport.received;
import static com.zenvirio.trucktax.eld.LogReportSupport.row;
import static com.zenvirio.trucktax.eld.LogReportSupport.seed;
import static com.zenvirio.trucktax.eld.LogReportSupport.store;
import static com.zenvirio.trucktax.eld.LogReportSupport.tap;
import static com.zenvirio.trucktax.eld.LogReportSupport.text;
import static com.zenvirio.trucktax.eld.ScreenSteps.next;
import static com.zenvirio.trucktax.eld.StartAndLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.LogReportActivity;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.customResources.chart.StyledXyChartView;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.enums.DeviceConnection;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectedActivity;
import com.zenvirio.trucktax.eld.plus.modules.setupflow.ui.DeviceConnectionActivity;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerActivity;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.RoomTractorTrailerDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.LongStream;

/**
 * The log report of a logged-in driver, opened as DashboardActivity and the
 * pending rows of self-certification open it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReportTest {

    @After
    public void leave() {
        EldSteps.leave();
        // Removes the handler crashes() may have installed, so a later test's exception is not
        // collected into a list nobody reads.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /** What reaches the main thread's uncaught-exception handler, which on a device ends the app. */
    private static List<Throwable> crashes() {
        List<Throwable> crashes = new ArrayList<>();
        // The handler fills the returned list as the test runs, which is why a test takes the list
        // first and compares it with an empty list at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        return crashes;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every test here logs in or posts through it.
        ServerStandInProcess.ensureStarted();
    }

    /** The report as DashboardActivity's log report button opens it. */
    private static LogReportActivity openFromDashboard() {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The button only starts an intent; Robolectric does not launch the next activity itself,
        // so the intent is taken from the shadow and replayed.
        tap(dash.findViewById(R.id.dash_open_log_report));
        Intent intent = shadowOf(dash).getNextStartedActivity();
        return Robolectric.buildActivity(LogReportActivity.class, intent).setup().get();
    }

    /** The report as a pending row of self-certification opens it. */
    private static LogReportActivity openForReview(AppController app, String mode, long day) {
        // Only the two extras a review row passes are set; log_date is the day start formatted in
        // UTC by date().
        Intent intent = new Intent(app, LogReportActivity.class).putExtra("comingFrom", mode)
                .putExtra("log_date", date(day, "MM/dd/yyyy"));
        return Robolectric.buildActivity(LogReportActivity.class, intent).setup().get();
    }

    @Test
    public void browsesStoredDaysWithHeaderChartTotalsAndRows() throws Exception {
        AppController app = logIn();
        // now is the current time shifted by the home-terminal offset, on the same scale as day(),
        // so now - today is the elapsed part of today.
        long today = day(app, 0), now = System.currentTimeMillis() + Calculation.getTimeZone(app).getOffset(System.currentTimeMillis());
        // sleeper berth from three days back through the day before yesterday (no statuses of its
        // own) into yesterday; yesterday's off duty runs past midnight; driving since mid-today
        store(app, 2, today - 3 * DAY + 20 * 3600000L, "1000");
        // Yesterday: on duty (4) at 06:00, driving (3) at 07:00 and off duty (1) at 21:00; the
        // sleeper berth above starts at 20:00 three days back.
        store(app, 4, today - DAY + 6 * 3600000L, "1000");
        store(app, 3, today - DAY + 7 * 3600000L, "1000");
        store(app, 1, today - DAY + 21 * 3600000L, "1400");
        // Driving from halfway between today's midnight and now, so today splits evenly between
        // off duty and driving.
        store(app, 3, (today + now) / 2, "1400");
        // Called once after all the direct inserts, before any screen reads the events, as the
        // other tests that store events also do.
        app.updateLogSetForViolation(-1, null);
        // The fleet as the login's fleet step keeps it, and the truck, trailer, co-driver and
        // load sheet of these days on the server.
        waitFor(() -> new RoomTractorTrailerDataSource(app).getTractorTrailerById(7) != null);
        // Every selection below starts three days back with endDate 0, before every day the test
        // browses.
        long since = System.currentTimeMillis() - 3 * DAY;
        JSONObject truck = new JSONObject().put("id", 101).put("companyId", 501).put("userId", 7001).put("startDate", since).put("endDate", 0);
        post("v11/Eld/saveSelectedTruck", truck);
        // The trailer body copies the truck body through its text, so changing the id leaves the
        // truck object as it was.
        post("v11/Eld/saveSelectedTrailer", new JSONObject(truck.toString()).put("id", 7));
        post("v11/Eld/saveCodriver", new JSONObject().put("codriverid", 7002).put("companyId", 501).put("userId", 7001).put("startDate", since).put("endDate", 0));
        seed("loadSheets", new JSONObject().put("loadId", 31).put("consigmentBl", "BL-20417").put("userId", 7001).put("startDate", since).put("endDate", 0));

        LogReportActivity report = openFromDashboard();
        View root = report.getWindow().getDecorView();
        // Header fields arrive from the server after setup, so all four are polled together; truck
        // 101 and trailer 7 show as T-101 and TR-7.
        waitFor(() -> "T-101".equals(text(root, R.id.tv_trk_trt_id)) && "TR-7".equals(text(root, R.id.tv_log_report_trailer_id))
                && "7002".equals(text(root, R.id.tv_co_dvr_id)) && "BL-20417".equals(text(root, R.id.tv_log_report_shipper_id)));
        assertEquals("Miller, Jake", text(root, R.id.tv_log_report_driver_name));
        assertEquals("Prairie Freight Lines", text(root, R.id.tv_carrier));
        assertEquals(date(today, "MM-dd-yyyy"), text(root, R.id.log_report_header_text));
        // Start and end engine hours are equal because every stored row carries 310.5.
        assertEquals("310.5 - 310.5", text(root, R.id.tv_st_end_eng_hr));
        ListView rows = report.findViewById(R.id.lv_log);
        // Today holds the Login event from the login step and the driving inserted above.
        assertEquals(2, rows.getAdapter().getCount()); // the Login event and the driving
        // The next-day button is hidden on today, the newest day.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.log_report_next).getVisibility());
        // today: off duty from midnight, the driving counted to now
        StyledXyChartView chart = report.findViewById(R.id.hos_chart);
        // The chart must add up to the elapsed part of today within a minute; at 14:00, for
        // example, that is 7 h off duty plus 7 h driving, 50,400,000 ms.
        assertEquals(now - today, LongStream.of(chart.hos).sum(), 60_000);

        tap(report.findViewById(R.id.log_report_previous));
        assertEquals(date(today - DAY, "MM-dd-yyyy"), text(root, R.id.log_report_header_text));
        // Yesterday's three rows are on duty, driving and off duty, in that order.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Off Duty", text(row(rows, 2), R.id.tv_eve_typ));
        // A past day's chart covers the whole 86,400,000 ms.
        assertEquals(DAY, LongStream.of(chart.hos).sum());
        // From the stored times: off duty 21:00 to 24:00 is 03:00, sleeper carried in 00:00 to
        // 06:00 is 06:00, driving 07:00 to 21:00 is 14:00, on duty 06:00 to 07:00 is 01:00.
        assertEquals("03:00", text(root, R.id.log_report_off_duty));
        assertEquals("06:00", text(root, R.id.log_report_sleeper_berth));
        assertEquals("14:00", text(root, R.id.log_report_driving));
        assertEquals("01:00", text(root, R.id.log_report_not_driving));

        // the day before yesterday, with no status of its own, under the sleeper berth carried into it
        tap(report.findViewById(R.id.log_report_previous));
        // No rows of its own, yet the sleeper berth from three days back fills all 24 hours.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("24:00", text(root, R.id.log_report_sleeper_berth));
        assertEquals("00:00", text(root, R.id.log_report_driving));
    }

    /** The report closed before the server's truck and trailer selections come back. */
    @Test
    public void reportClosedBeforeTheSelectionsArriveKeepsTheAppRunning() throws Exception {
        // rlopez, for whom no other test keeps a selection on the device, so the report asks the server
        LoginSteps.logIn("rlopez", "Route66!");
        // A trailer selection for user 7002 from a day back gives the report a selection to ask
        // the server for.
        post("v11/Eld/saveSelectedTrailer", new JSONObject().put("id", 7).put("companyId", 501).put("userId", 7002)
                .put("startDate", System.currentTimeMillis() - DAY).put("endDate", 0));
        // Counted before, since the server keeps every body it received across tests.
        int asked = received("v11/Eld/getSelectedTruckTrailerByDates").length();
        List<Throwable> crashes = crashes();
        // A status tapped on a first dashboard gives her day a status before the report is opened
        // from a second one.
        tap(Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(DosTouchListener.BUTTONS[3]));
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(dash.findViewById(R.id.dash_open_log_report));
        // Created and destroyed without resume, so the report is gone while its server request is
        // still out.
        Robolectric.buildActivity(LogReportActivity.class, shadowOf(dash).getNextStartedActivity()).create().destroy();
        // Three seconds of real time and looper ticks let late answers reach the destroyed screen.
        EldSteps.idle(3000); // answers that may still come
        // A rising count proves the request was sent; the empty crash list shows its answer was
        // handled without an uncaught exception.
        assertTrue(received("v11/Eld/getSelectedTruckTrailerByDates").length() > asked);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void dutyStatusButtonsOfTheDashboardLogTheDriversChoice() {
        AppController app = logIn();
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // From index 3 down to 0, each tap logs code flag+1 with origin Driver, e.g. flag 2 logs
        // 1/3; only the driving button sets drivingManual.
        for (int flag = 3; flag >= 0; flag--) {
            tap(dash.findViewById(DosTouchListener.BUTTONS[flag]));
            List<String> events = HosTestSupport.eventsOfToday(app);
            assertEquals("1/" + (flag + 1) + " Driver", events.get(events.size() - 1));
            assertEquals(flag, DosTouchListener.dutyStatusFlag);
            assertEquals(flag == 2, DosTouchListener.drivingManual);
        }
        ListView rows = openFromDashboard().findViewById(R.id.lv_log);
        // Five rows: the Login event and the four taps, with off duty last.
        assertEquals(5, rows.getAdapter().getCount()); // after the Login event
        assertEquals("Off Duty", text(row(rows, 4), R.id.tv_eve_typ));
    }

    @Test
    public void currentDutyStatusIsMarkedAndASecondTapOnItRecordsNothing() {
        AppController app = logIn();
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View sleeper = dash.findViewById(DosTouchListener.BUTTONS[1]);
        tap(sleeper);
        int stored = HosTestSupport.eventsOfToday(app).size();
        // The current status's button is disabled, which is why the second tap below stores
        // nothing; the other buttons stay enabled.
        assertFalse(sleeper.isEnabled());
        assertTrue(dash.findViewById(DosTouchListener.BUTTONS[0]).isEnabled());
        tap(sleeper);
        assertEquals(stored, HosTestSupport.eventsOfToday(app).size());
    }

    @Test
    public void secondDriverOnTheDeviceSeesNoneOfTheFirstDriversEvents() throws Exception {
        AppController app = logIn();
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Index 2 logs driving for the first driver before he logs out.
        tap(dash.findViewById(DosTouchListener.BUTTONS[2]));
        dash.logout();
        LoginSteps.logIn("rlopez", "Route66!");
        // The first value of the last duty status is expected to be 1 after the second login,
        // although the first driver's last tap was driving.
        assertEquals(1, new EventDbHandler(app).getLastDutyStatus()[0]);
        tap(Robolectric.buildActivity(DashboardActivity.class).setup().get().findViewById(DosTouchListener.BUTTONS[3]));
        // her report of today: none of jmiller's Driving and Logout events
        ListView rows = openFromDashboard().findViewById(R.id.lv_log);
        // Each row is drawn through the adapter so its event type text can be checked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertFalse(List.of("Driving", "Logout").contains(text(row(rows, i), R.id.tv_eve_typ)));
        }
    }

    /** A truck and a trailer reselected on the device-connected screen. */
    @Test
    public void reselectedPowerUnitReachesDeviceScreenServerAndHeader() throws Exception {
        AppController app = logIn();
        store(app, 1, day(app, 0), "1400");
        app.updateLogSetForViolation(-1, null);
        // Two trailers must be in the local store so the selection screen offers a second one at
        // index 1.
        waitFor(() -> new RoomTractorTrailerDataSource(app).getTractorTrailers("Trailer").size() == 2);
        Intent readings = new Intent(app, DeviceConnectedActivity.class);
        // Every DeviceConnection reading is given "-" so the connected screen finds each of its
        // extras.
        for (DeviceConnection reading : DeviceConnection.values()) readings.putExtra(reading.name(), "-");
        DeviceConnectedActivity connected = Robolectric.buildActivity(DeviceConnectedActivity.class, readings).setup().get();
        connected.findViewById(R.id.reselectPowerUnit).performClick();
        // Index 1 in the truck group and in the trailer list picks the second truck and trailer;
        // saving finishes the selection screen.
        TractorTrailerActivity select = next(connected, TractorTrailerActivity.class);
        ((ViewGroup) select.findViewById(R.id.rg_trucks)).getChildAt(1).performClick();
        ((ViewGroup) select.findViewById(R.id.ll_trailers)).getChildAt(1).performClick();
        select.findViewById(R.id.btn_save).performClick();
        assertTrue(select.isFinishing());

        // The device screens show it as the power unit when the ELD is opened again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // Opened after Bluetooth is on, so the device search can run.
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dash.findViewById(R.id.dash_open_device_connection).performClick();
        DeviceConnectionActivity search = next(dash, DeviceConnectionActivity.class);
        RecyclerView list = search.findViewById(R.id.availableDeviceList);
        // The search lists three devices; the RecyclerView is measured and laid out by hand at 480
        // by 800 because it has no child views until laid out, then child 2 is clicked.
        search.findViewById(R.id.searchDevices).performClick();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(2).performClick();
        // The connected screen for that device shows the VIN of the truck just reselected as the
        // power unit.
        assertEquals("3AKJHHDR7NSNA4410", text(next(search, DeviceConnectedActivity.class).getWindow().getDecorView(), R.id.tv_power_unit_vin_value));

        // The saves of truck 102 and trailer 8 reach the server asynchronously, so they are
        // polled.
        waitFor(() -> ScreenSteps.received("v11/Eld/saveSelectedTruck").contains("\"id\":102")
                && ScreenSteps.received("v11/Eld/saveSelectedTrailer").contains("\"id\":8"));
        // The day's vehicles, the one chosen now last (an earlier test's may come first).
        View root = openFromDashboard().getWindow().getDecorView();
        // endsWith, because the header lists all of the day's vehicles, with the one chosen last
        // at the end.
        assertTrue(text(root, R.id.tv_trk_trt_id).endsWith("T-102"));
        assertTrue(text(root, R.id.tv_log_report_trailer_id).endsWith("TR-8"));
        assertTrue(text(root, R.id.tv_trk_trt_vin).endsWith("3AKJHHDR7NSNA4410"));
    }

    @Test
    public void acceptsAndRejectsCarrierEditsAndCertifiesThem() throws Exception {
        AppController app = logIn();
        // Six days back, inside the week the pull brings in.
        long day = day(app, 6);
        // Two edits of that day: off duty at midnight (7501) changed to on duty with a comment
        // (7601), and driving at 08:00 (7502) changed to on duty (7602).
        seed("carrierEdits",
                new JSONObject().put("userId", 7001).put("original", event(app, "jmiller", 7501, 1, 1, day))
                        .put("edited", event(app, "jmiller", 7601, 1, 4, day).put("eventComments", "Pre-trip inspection")),
                new JSONObject().put("userId", 7001).put("original", event(app, "jmiller", 7502, 1, 3, day + 8 * 3600000L))
                        .put("edited", event(app, "jmiller", 7602, 1, 4, day + 8 * 3600000L)));
        // The original event is held by the stand-in as the driver's own too; a pull brings it into
        // the week that the rules (fetched as the dashboard does) are applied to.
        app.getAppControllerApi().getRuleList(app);
        // The rule must be present before the pull, since it is applied to the pulled week.
        waitFor(() -> app.getVc().getRule() != null);
        seed("events", event(app, "jmiller", 7501, 1, 1, day));
        app.getPushEventLogApi().getDriverDutyForDateRange("7001", "501", false, true);
        // Polls for the pulled event at the day's first millisecond; that stored row is kept to
        // compare its odometer with the original row.
        waitFor(() -> new EventDbHandler(app).getEventLogsByDate(day).stream().anyMatch(e -> e.optLong("homeTerminalTime") == day));
        JSONObject pulled = new EventDbHandler(app).getEventLogsByDate(day).stream().filter(e -> e.optLong("homeTerminalTime") == day).findFirst().get();

        LogReportActivity report = openForReview(app, "CarrierEditedCertify", day);
        ListView rows = report.findViewById(R.id.lv_log);
        // The two edited rows appear once the server's answer arrives.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Matched by sequence id rather than position: 7601 is accepted, the other, 7602,
            // rejected.
            boolean first = ((JSONObject) rows.getAdapter().getItem(i)).getInt("eventSeqId") == 7601;
            tap(row(rows, i).findViewById(first ? R.id.log_accept : R.id.log_reject));
        }
        // The original rows can be looked at; the choices stay when the edited rows come back.
        tap(report.findViewById(R.id.btn_original_log_header));
        // In the original view, row 1 holds event 7501.
        assertEquals(7501, ((JSONObject) rows.getAdapter().getItem(1)).getInt("eventSeqId"));
        // The original event shows the odometer (1200 mi) that the driver's pulled log shows for it.
        assertEquals(Common.imperialOrMetricFormatted(pulled.getDouble("odoMeter")), text(row(rows, 1), R.id.tv_odo));
        // event() gave it engineMiles 1200, and the row must show the same figure the pulled log
        // formats.
        assertEquals("1200", text(row(rows, 1), R.id.tv_odo));
        // Certify is hidden while the original rows are shown.
        assertEquals(View.GONE, report.findViewById(R.id.btn_certify).getVisibility());
        tap(report.findViewById(R.id.btn_carrier_header));
        // The edited rows are drawn again after switching back; the certify body below shows
        // whether both choices were kept.
        for (int i = 0; i < 2; i++) row(rows, i);

        tap(report.findViewById(R.id.btn_certify));
        agree();
        // Submitting also hides the list.
        waitFor(() -> "Carrier log submitted".equals(ShadowToast.getTextOfLatestToast()) && rows.getVisibility() == View.GONE);
        JSONArray bodies = received("v11/EventLog/certifyCarrierEditedLogs");
        // The last body received on this path, since earlier ones stay in the server's record.
        JSONObject body = bodies.getJSONObject(bodies.length() - 1);
        assertEquals(7001, body.getInt("userId"));
        // fromDate is the reviewed day in yyyy-MM-dd.
        assertEquals(date(day, "yyyy-MM-dd"), body.getString("fromDate"));
        String logs = body.getJSONArray("logs").toString();
        // The logs text is the assertion message, so a failure prints what was sent.
        assertTrue(logs, logs.contains("{\"logId\":7601,\"isAccepted\":true}") && logs.contains("{\"logId\":7602,\"isAccepted\":false}"));
    }

    /** The original and edited rows asked for before the server's answer has come. */
    @Test
    public void carrierEditButtonsBeforeTheServerAnswersShowNoRows() {
        AppController app = logIn();
        // The io scheduler is swapped for a TestScheduler that is never advanced, so both header
        // buttons are tapped with no answer.
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler()); // the request never goes out
        try {
            LogReportActivity report = openForReview(app, "CarrierEditedCertify", day(app, 6));
            tap(report.findViewById(R.id.btn_original_log_header));
            tap(report.findViewById(R.id.btn_carrier_header));
            assertEquals(View.GONE, report.findViewById(R.id.lv_log).getVisibility());
        } finally {
            // Restored in finally so later tests get the real io scheduler even when an assertion
            // fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void acceptsAllUnidentifiedEventsOfTheDayAndCertifiesThem() throws Exception {
        AppController app = logIn();
        long day = day(app, 7);
        store(app, 1, day(app, 0), "1400");
        app.updateLogSetForViolation(-1, null);
        // Two unidentified-driver events of that day: driving at 05:00 (7701) and off duty at
        // 06:00 (7702).
        seed("events", event(app, "501D0", 7701, 1, 3, day + 5 * 3600000L), event(app, "501D0", 7702, 1, 1, day + 6 * 3600000L));

        LogReportActivity report = openForReview(app, "UnidentifiedCertify", day);
        ListView rows = report.findViewById(R.id.lv_log);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // In this mode the header button reads Accept; tapping it below accepts every row, as the
        // body's two true values show.
        assertEquals("Accept", text(report.getWindow().getDecorView(), R.id.btn_carrier_header));
        tap(report.findViewById(R.id.btn_certify));
        // Certifying before any choice is refused with a toast.
        assertEquals("Please accept or reject first to certify", ShadowToast.getTextOfLatestToast());

        tap(report.findViewById(R.id.btn_carrier_header));
        tap(report.findViewById(R.id.btn_certify));
        agree();
        waitFor(() -> "Unidentified log submitted".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray bodies = received("v11/EventLog/certifyUnidentifiedLogs");
        JSONObject body = bodies.getJSONObject(bodies.length() - 1);
        // In this mode the reviewed day goes out as toDate.
        assertEquals(date(day, "yyyy-MM-dd"), body.getString("toDate"));
        String logs = body.getJSONArray("logs").toString();
        assertTrue(logs, logs.contains("{\"logId\":7701,\"isAccepted\":true}") && logs.contains("{\"logId\":7702,\"isAccepted\":true}"));
    }

    @Test
    public void locksThenUnlocksWithThePasswordAndSharesTheReport() {
        AppController app = logIn();
        store(app, 1, day(app, 0), "1400");
        app.updateLogSetForViolation(-1, null);
        LogReportActivity report = openFromDashboard();
        // Locking marks the activity and stores LOG_REPORT under lockedScreen in preferences,
        // which is why a report opened again is locked and hides its lock button.
        tap(report.findViewById(R.id.log_report_lock));
        assertTrue(report.isLocked());
        assertEquals("LOG_REPORT", app.getPrefManager().get("lockedScreen", ""));
        // The lock holds when the report is opened again.
        report = openFromDashboard();
        assertTrue(report.isLocked());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.log_report_lock).getVisibility());

        // Back on a locked report asks for the password instead of finishing; a wrong one leaves
        // the report locked and open.
        report.onBackPressed();
        enterPassword("wrong");
        assertEquals(report.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isLocked());
        assertFalse(report.isFinishing());
        report.onBackPressed();
        // The driver's login password unlocks it, shows the lock button again and clears the
        // stored screen name.
        enterPassword("Haul2026");
        assertFalse(report.isLocked());
        assertEquals(View.VISIBLE, report.findViewById(R.id.log_report_lock).getVisibility());
        assertEquals("", app.getPrefManager().get("lockedScreen", ""));

        // Sharing first asks with a dialog that names the driver, then starts a chooser intent.
        tap(report.findViewById(R.id.log_report_share));
        AlertDialog share = agree();
        assertTrue(shadowOf(share).getMessage().toString().contains("Driver: Miller, Jake (jmiller)"));
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unlocked, back now finishes the report.
        report.onBackPressed();
        assertTrue(report.isFinishing());
    }

    private static void enterPassword(String password) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        agree();
    }
}
