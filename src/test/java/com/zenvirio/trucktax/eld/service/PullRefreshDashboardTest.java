/*
 * Robolectric tests that drive the app against the ServerStandInProcess server and check the
 * results in three places: the local events table, the dashboard views, and the request text the
 * server recorded. Each test logs in through SyncSupport.loggedIn and then starts a pull, a
 * refresh or a dashboard. Those calls return before their network round trips finish, so each test
 * polls with waitFor before it asserts. Configurations and DosTouchListener fields are static and
 * so carry over between tests in the same JVM, which is why the test that changes API_V11_PATH
 * restores it in a finally block.
 */
package com.zenvirio.trucktax.eld.service;

import static com.zenvirio.trucktax.eld.LogReportSupport.event;
import static com.zenvirio.trucktax.eld.ServerStandInProcess.received;
import static com.zenvirio.trucktax.eld.service.SyncSupport.loggedIn;
import static com.zenvirio.trucktax.eld.service.SyncSupport.row;
import static com.zenvirio.trucktax.eld.service.SyncSupport.status;
import static com.zenvirio.trucktax.eld.service.SyncSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.ScreenSteps;
import com.zenvirio.trucktax.eld.LogReportSupport;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.UserDbHelper;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The driver's events of the last 14 days (and one by id), seeded on the server
 * stand-in or uploaded, and the company's unidentified ones come back into the local store, the manual refresh completes, and the dashboard asks for the
 * company's SSIDs and the driver's special category.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshDashboardTest {

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    /**
     * Runs once before any test of the class, since every test talks to the same server process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    @Test
    public void uploadedEventsComeBackFromTheFourteenDayPullAndById() throws Exception {
        AppController app = loggedIn();
        // Each setOtherReadings is paired with the initEventEds after it, so two events are stored
        // in order: a sleeper-berth duty status, then a logged malfunction.
        app.getStEventDutyStatusEds().setOtherReadings(new JSONObject().put("eventComments", "pulled duty"), EventType.SleeperBerth);
        app.getStEventDutyStatusEds().initEventEds();
        app.getStEventDutyStatusEds().setOtherReadings(new JSONObject().put("eventComments", "pulled malfunction"), EventType.MalfunctionLogged);
        app.getStEventDutyStatusEds().initEventEds();
        // Only the later malfunction row is awaited; the duty row is read right after, so its
        // serverSeqId is expected to be set by then as well.
        waitFor(() -> "complete".equals(status(app, "events", "syncStatus", "eventComments = 'pulled malfunction'")));
        JSONObject sent = row(app, "SELECT eventSeqId, serverSeqId FROM events WHERE eventComments = 'pulled duty'");
        JSONObject malfunction = row(app, "SELECT eventSeqId, serverSeqId FROM events WHERE eventComments = 'pulled malfunction'");

        // The local copies are replaced by the server's (the malfunction comes from the event-types call).
        app.getPushEventLogApi().getDriverDutyForDateRange("7001", "501", false, true);
        // A row with the malfunction's serverSeqId but a larger local eventSeqId shows the
        // server's copy arrived as a new row rather than an update of the old one.
        waitFor(() -> row(app, "SELECT eventSeqId FROM events WHERE serverSeqId = ? AND eventSeqId > ?",
                malfunction.optString("serverSeqId"), malfunction.optString("eventSeqId")) != null);
        JSONObject pulled = row(app, "SELECT eventSeqId, eventType, eventCode, syncStatus FROM events WHERE serverSeqId = ?", sent.getString("serverSeqId"));
        // The duty event comes back under a new local id, with eventType 1, eventCode 2 and
        // syncStatus complete, giving "1/2/complete".
        assertNotEquals(sent.getString("eventSeqId"), pulled.getString("eventSeqId"));
        assertEquals("1/2/complete", pulled.getString("eventType") + "/" + pulled.getString("eventCode") + "/" + pulled.getString("syncStatus"));
        // The pulled sleeper-berth status leaves the static flag at 1.
        assertEquals(1, DosTouchListener.dutyStatusFlag);

        // Deleting the row first means the wait below passes only if getEventByIdFromServer
        // inserts it again; here the id is bound as a long, while row() and status() bind text.
        new EventDbHandler(app).getWritableDatabase().execSQL("DELETE FROM events WHERE serverSeqId = ?", new Object[]{sent.getLong("serverSeqId")});
        app.getPushEventLogApi().getEventByIdFromServer(sent.getLong("serverSeqId"));
        // With the local row gone, the comment "pulled duty" can only come from the server's
        // reply.
        waitFor(() -> "pulled duty".equals(status(app, "events", "eventComments", "serverSeqId = ?", sent.optString("serverSeqId"))));
    }

    @Test
    public void refreshFromTheToolbarBringsSeededEventsAndHidesItsProgressBar() throws Exception {
        AppController app = loggedIn();
        // hour is one hour in milliseconds, so the three seeded events fall 9, 10 and 11 hours
        // after day.
        long day = LogReportSupport.day(app, 3), hour = 3_600_000L;
        // Seeded on the server: a duty status of the driver and a run of unidentified driving.
        LogReportSupport.seed("events", event(app, "jmiller", 17001, 1, 4, day + 9 * hour),
                event(app, "501D0", 17002, 1, 3, day + 10 * hour), event(app, "501D0", 17003, 1, 1, day + 11 * hour));
        // setup() takes the activity through create, start and resume, and idling the main looper
        // runs its posted work before the menu is used.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The toolbar sync item opens a dialog whose refresh button starts the refresh; the
        // progress bar must be visible right after the click, before any reply arrives.
        app.getMenu().performIdentifierAction(R.id.dash_sync, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh_button).performClick();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.prg_bar_dashboard).getVisibility());

        // The bar turning GONE marks the end of the refresh, and the toast and the reloaded login
        // user (first name Jake) show that the refresh wrote its data.
        waitFor(() -> dashboard.findViewById(R.id.prg_bar_dashboard).getVisibility() == View.GONE);
        assertEquals("Data Refreshed Successfully!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> new UserDbHelper(app).getLoginUser() != null);
        assertEquals("Jake", new UserDbHelper(app).getLoginUser().getString("firstName"));
        assertEquals("imperial", Configurations.MEASURE_TYPE); // the stored "Miles", as the speed and distance readers name it

        // The 14-day pull brought them: the driver's own, the unidentified ones kept apart, shown as a trip.
        waitFor(() -> row(app, "SELECT user FROM events WHERE serverSeqId = 17003") != null);
        // The unidentified column keeps the two apart: 0 for the driver's event under jmiller, 1
        // for the events under 501D0.
        assertEquals("jmiller 0", status(app, "events", "user || ' ' || unidentified", "serverSeqId = 17001"));
        assertEquals("501D0 1", status(app, "events", "user || ' ' || unidentified", "serverSeqId = 17002"));
        // its odometer shows as the server sent it (1200 mi)
        JSONObject pulled = new EventDbHandler(app).getEventLogsByDate(day).stream()
                .filter(e -> e.optLong("homeTerminalTime") == day + 9 * hour).findFirst().get();
        // With MEASURE_TYPE imperial, the stored odoMeter formats as "1200", the value seeded on
        // the server.
        assertEquals("1200", Common.imperialOrMetricFormatted(pulled.getDouble("odoMeter")));
        dashboard.findViewById(R.id.dash_open_unidentified_trips).performClick();
        // ScreenSteps.next returns the activity started by the click on the unidentified trips
        // button.
        RecyclerView trips = ScreenSteps.next(dashboard, UnidentifiedTripActivity.class).findViewById(R.id.listUnidentifiedTrips);
        // A RecyclerView creates and binds rows only during layout, so it is measured and laid out
        // by hand at 480 by 4800 pixels; without this getChildCount would be 0.
        trips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY));
        trips.layout(0, 0, 480, 4800);
        String ends = "";
        // ends joins the end time of every bound row, so the assertion message shows all of them
        // on failure.
        for (int i = 0; i < trips.getChildCount(); i++) ends += ((TextView) trips.getChildAt(i).findViewById(R.id.tvEndDateTimeValue)).getText();
        // The trip ends at the last unidentified event, day + 11 hours, formatted as MM/dd/yyyy
        // HH:mm:ss.
        assertTrue(ends, ends.contains(LogReportSupport.date(day + 11 * hour, "MM/dd/yyyy HH:mm:ss")));
    }

    @Test
    public void dashboardAsksForTheCompanySsidsAndTheDriversSpecialCategory() throws Exception {
        AppController app = loggedIn();
        // modStatus is set to 2 so the dashboard's start can be seen resetting it to 0.
        app.getDriverDetails().put("modStatus", "2");
        // received returns text, so this is the length of what has been recorded for the path so
        // far; it grows only when a new request arrives, which tells this start's request apart
        // from earlier tests'.
        int asked = received("v5/getSSIDByCompany").length();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        waitFor(() -> "0".equals(app.getDriverDetails().optString("modStatus")));
        waitFor(() -> {
            try {
                // received can throw Exception, which a BooleanSupplier may not declare, so the
                // exception is rethrown as an AssertionError that fails the test.
                return received("v5/getSSIDByCompany").length() > asked;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The recorded text ends with the newest request, company 501, as the last entry of a JSON
        // array.
        assertTrue(received("v5/getSSIDByCompany").endsWith("{\"companyId\":501}]"));
    }

    @Test
    public void carrierDataCheckAnswersNoWhenTheServerRefusesTheCall() throws Exception {
        AppController app = loggedIn();
        String server = Configurations.API_V11_PATH;
        // API_V11_PATH is static, so the finally block restores it even if fetchCarrierData
        // throws, keeping later tests on the right path.
        Configurations.API_V11_PATH = server + "unknown/"; // a path the server answers with 404
        // A one-element array lets the lambda store the answer; null means no answer yet.
        Boolean[] available = {null};
        try {
            new DataRefreshManager(app).fetchCarrierData(answer -> available[0] = answer);
        } finally {
            Configurations.API_V11_PATH = server;
        }
        waitFor(() -> available[0] != null);
        assertEquals(false, available[0]);
    }
}
