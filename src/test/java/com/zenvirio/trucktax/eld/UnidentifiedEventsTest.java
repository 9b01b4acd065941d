/*
 * Records unidentified events through EventLogs, opens the dashboard's unidentified-events dialog
 * and works its list through the split dialog, the tick boxes and the Save action. Results are
 * read from three places: the driver's duty statuses in EventDbHandler as
 * "eventCode@eventDateTime", what UnidentifiedHandler still lists, and the PushLogDbHelper upload
 * queue. The helpers split, tick and save must run after openEvents, which lays out the list rows.
 * The refresh tests show saved events are not offered again.
 */
package com.zenvirio.trucktax.eld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.EventLogs;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.obd.StreamData;

import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.PushLogDbHelper;
import com.zenvirio.trucktax.eld.dbHelper.UnidentifiedHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * An unidentified on-duty event split by the driver adds the chosen duty status to the driver's
 * log; Save stores what the driver took as the driver's events, even after a pause/resume, with
 * their source events' readings, and tells the server, so a Refresh does not offer them again.
 */
@RunWith(RobolectricTestRunner.class)
public class UnidentifiedEventsTest {

    private static final long HOUR = 3_600_000L;
    /**
     * Set by each test before record, listed or saved use it.
     */
    private AppController app;

    @After
    public void stopCounter() {
        EldSteps.leave();
    }

    @Test
    public void dutyStatusChosenForAnUnidentifiedEventIsAddedToTheDriversLogAndSaved() throws Exception {
        app = HosTestSupport.logIn();
        // Three hours back, rounded down to the whole minute: 10:17:42.5 becomes 07:17:00. The
        // pickers choose only hour and minute, so split times must be minute-aligned to match
        // stored times exactly.
        long start = (System.currentTimeMillis() - 3 * HOUR) / 60_000 * 60_000;
        record(EventType.DrivingAutomatic, start);
        record(EventType.OdNotDrivingAutomatic, start + HOUR);
        record(EventType.DrivingAutomatic, start + 2 * HOUR);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        Dialog host = openEvents(controller.get());
        ListView events = findList(host.getWindow().getDecorView());
        // One row per recorded event.
        assertEquals(3, events.getAdapter().getCount());
        assertEquals(View.VISIBLE, events.getChildAt(1).findViewById(R.id.ul_checkbox).getVisibility());
        split(events, 1, start + HOUR + 30 * 60_000L);

        // The split adds one row, at position 2, right after the split row.
        assertEquals(4, events.getAdapter().getCount());
        DutyLogList.DutyLog added = (DutyLogList.DutyLog) events.getAdapter().getItem(2);
        assertEquals(1, added.getEventType());
        assertEquals(1, added.getEventCode());
        boolean inLog = false;
        // Walks row 1's duty-log linked list from its head and compares by identity, so the added
        // row must be the same object as the node in the log.
        for (DutyLogList.DutyLog n = ((DutyLogList.DutyLog) events.getAdapter().getItem(1)).getDutyLogList().getHead(); n != null; n = n.getNextNode()) {
            inLog |= n == added;
        }
        assertTrue(inLog);

        // The last driving event ticked; the tick and the split outlive a pause/resume, then Save.
        org.robolectric.Shadows.shadowOf(events).populateItems();
        events.getChildAt(3).findViewById(R.id.ul_checkbox).performClick();
        controller.pause().resume();
        save(host);
        // The split status at 1 h 30 and the ticked event at 2 h are stored as the driver's, in
        // the order getDutyStatusLogs returns them.
        assertEquals(Arrays.asList("1@" + (start + HOUR + 30 * 60_000L), "3@" + (start + 2 * HOUR)), saved());
        List<JSONObject> left = new UnidentifiedHandler(app).getRecords();
        assertEquals(1, left.size());
        // Only the first event, at start, stays listed.
        assertEquals(start, left.get(0).optLong("eventDateTime"));
    }

    @Test
    public void splittingTheLastOnDutyRowStoresTheStatusAtThePickedTime() throws Exception {
        app = HosTestSupport.logIn();
        long start = (System.currentTimeMillis() - 2 * HOUR) / 60_000 * 60_000;
        record(EventType.DrivingAutomatic, start);
        record(EventType.OdNotDrivingAutomatic, start + HOUR);
        Dialog host = openEvents(Robolectric.buildActivity(DashboardActivity.class).setup().get());
        ListView events = findList(host.getWindow().getDecorView());
        // OK with no time picked adds nothing.
        events.getChildAt(1).findViewById(R.id.ul_alter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unidentified_change_r_of).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unidentified_change_ok).performClick();
        // OK with no time chosen leaves the list at two rows.
        assertEquals(2, events.getAdapter().getCount());
        split(events, 1, start + HOUR + 30 * 60_000L);
        save(host);
        // Only the split status is saved, since nothing was ticked.
        assertEquals(Arrays.asList("1@" + (start + HOUR + 30 * 60_000L)), saved());
    }

    @Test
    public void takenEventKeepsTheOdometerOfItsSourceEvent() throws Exception {
        DashboardActivity dashboard = EldSteps.loggedInDashboard();
        app = EldSteps.app();
        // Connecting gives the dashboard live readings; the saved event must still carry the 88000
        // of its recorded readings.
        EldSteps.connect(dashboard); // the truck's live odometer is not the source event's
        long start = (System.currentTimeMillis() - 2 * HOUR) / 60_000 * 60_000;
        record(EventType.DrivingAutomatic, start);
        record(EventType.DrivingAutomatic, start + HOUR);
        Dialog host = openEvents(dashboard);
        tick(findList(host.getWindow().getDecorView()), start + HOUR);
        save(host);
        assertEquals(Arrays.asList("3@" + (start + HOUR)), saved());
        // Every stored status of the driver must have vehicleMiles 88000; the assertion above
        // already shows at least one exists.
        for (JSONObject e : new EventDbHandler(app).getDutyStatusLogs(0, Long.MAX_VALUE))
            if ("jmiller".equals(e.optString("user"))) assertEquals("88000", e.optString("vehicleMiles"));
    }

    @Test
    public void eventTakenAndSavedIsNotListedAgainAfterARefresh() throws Exception {
        app = HosTestSupport.logIn();
        long day = LogReportSupport.day(app, 2);
        // Two events of another user, at 9 h and 10 h of the day, are seeded on the server.
        JSONObject left = LogReportSupport.event(app, "501D0", 27001, 1, 4, day + 9 * HOUR);
        JSONObject taken = LogReportSupport.event(app, "501D0", 27002, 1, 3, day + 10 * HOUR);
        LogReportSupport.seed("events", left, taken);
        app.getPushEventLogApi().getDriverDutyForDateRange("7001", "501", false, true);
        // Pulls the range from the server and waits until the 10 h event is stored locally.
        HosTestSupport.waitFor(() -> listed(taken.optLong("eventDateTime")) > 0);
        Dialog host = openEvents(Robolectric.buildActivity(DashboardActivity.class).setup().get());
        tick(findList(host.getWindow().getDecorView()), taken.optLong("eventDateTime"));
        save(host);
        PushLogDbHelper queue = new PushLogDbHelper(app);
        // Waits until neither queue count has anything left, so the save has been uploaded before
        // the refresh.
        HosTestSupport.waitFor(() -> queue.getRemainingSyncCount() + queue.getRemainingSyncCount("update") == 0);

        // Refresh from the toolbar: its 14-day pull stores the event not taken again, as a new row.
        long before = listed(left.optLong("eventDateTime"));
        app.getMenu().performIdentifierAction(R.id.dash_sync, 0);
        // The toolbar sync first shows a dialog; its refresh button starts the pull.
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh_button).performClick();
        HosTestSupport.waitFor(() -> listed(left.optLong("eventDateTime")) > before);
        assertEquals(0, listed(taken.optLong("eventDateTime")));
    }

    @Test
    public void eventUploadedJustBeforeItIsTakenReachesTheServerAtSaveAndIsNotListedAgain() throws Exception {
        app = HosTestSupport.logIn();
        long start = (System.currentTimeMillis() - HOUR) / 60_000 * 60_000;
        // The earlier event is recorded first and the queue drained, so the server already holds
        // it before the later event is taken.
        record(EventType.OdNotDrivingAutomatic, start - HOUR); // uploaded at once, as the ELD's cached records are
        record(EventType.DrivingAutomatic, start);
        PushLogDbHelper queue = new PushLogDbHelper(app);
        HosTestSupport.waitFor(() -> queue.getRemainingSyncCount() == 0);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Dialog host = openEvents(dashboard);
        tick(findList(host.getWindow().getDecorView()), start);
        save(host);
        HosTestSupport.waitFor(() -> queue.getRemainingSyncCount("update") == 0);

        app.getMenu().performIdentifierAction(R.id.dash_sync, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh_button).performClick();
        // The progress bar going away marks the end of the refresh.
        HosTestSupport.waitFor(() -> dashboard.findViewById(R.id.prg_bar_dashboard).getVisibility() == View.GONE);
        assertEquals(0, listed(start));
    }

    /** The local id of the unidentified event listed at utc; 0 when none is. */
    private long listed(long utc) {
        // Returns the first match's eventSeqId; optLong also gives 0 if that row has none.
        for (JSONObject e : new UnidentifiedHandler(app).getRecords()) if (e.optLong("eventDateTime") == utc) return e.optLong("eventSeqId");
        return 0;
    }

    private static Dialog openEvents(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.dash_open_unidentified_events).performClick();
        Dialog host = ShadowDialog.getLatestDialog();
        // populateItems lays out the rows, so getChildAt returns views for the helpers.
        org.robolectric.Shadows.shadowOf(findList(host.getWindow().getDecorView())).populateItems();
        return host;
    }

    /** Splits row as off duty from the time at, picked in the date and time pickers. */
    private void split(ListView events, int row, long at) {
        // Chooses r_of, then the time field, which opens the date picker after the looper idles.
        events.getChildAt(row).findViewById(R.id.ul_alter).performClick();
        Dialog split = ShadowDialog.getLatestDialog();
        split.findViewById(R.id.unidentified_change_r_of).performClick();
        split.findViewById(R.id.unidentified_change_at).performClick();
        ShadowLooper.idleMainLooper();
        java.util.Calendar local = java.util.Calendar.getInstance();
        // Shifts at by the log's offset for that instant, then reads its fields from a Calendar in
        // the JVM's default zone.
        local.setTimeInMillis(at + app.getVc().getAnalysis().getDutyLogList().getOffSet(at));
        // the picker opens on today; the day of at is picked (it is yesterday just after midnight)
        android.app.DatePickerDialog day = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(local.get(java.util.Calendar.YEAR), local.get(java.util.Calendar.MONTH), local.get(java.util.Calendar.DAY_OF_MONTH));
        // The positive button of the date picker opens the time picker next.
        click(day);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(local.get(java.util.Calendar.HOUR_OF_DAY), local.get(java.util.Calendar.MINUTE));
        click(clock);
        // OK applies the split; the idle lets the list update.
        split.findViewById(R.id.unidentified_change_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the row of the event at utc. */
    private static void tick(ListView events, long utc) {
        // Ticks every row whose start equals utc exactly.
        for (int i = 0; i < events.getAdapter().getCount(); i++)
            if (((DutyLogList.DutyLog) events.getAdapter().getItem(i)).getStartTimeUTC() == utc)
                events.getChildAt(i).findViewById(R.id.ul_checkbox).performClick();
    }

    private static void save(Dialog host) {
        // Save sits in the actions menu, which must be opened first.
        host.findViewById(R.id.unidentified_actions).performClick();
        host.findViewById(R.id.unidentified_actions_save).performClick();
    }

    /** "eventCode@eventDateTime" of the driver's stored duty statuses. */
    private ArrayList<String> saved() {
        ArrayList<String> saved = new ArrayList<>();
        for (JSONObject e : new EventDbHandler(app).getDutyStatusLogs(0, Long.MAX_VALUE))
            if ("jmiller".equals(e.optString("user"))) saved.add(e.optInt("eventCode") + "@" + e.optLong("eventDateTime"));
        return saved;
    }

    private void record(EventType type, long time) throws Exception {
        EventLogs events = new EventLogs(app);
        // Marks the event unidentified and adds the readings for type before the stream data is
        // applied.
        JSONObject event = events.setOtherReadings(new JSONObject().put("unidentified", true), type);
        // The second field is time in whole seconds, so sub-second millis are dropped;
        // minute-aligned times lose nothing.
        events.initEventEds(event, new StreamData("1," + time / 1000 + ",1SIMTRUCK00000001,0,88000,4500.5,700,1,40.7,-74.0"));
    }

    /**
     * Depth-first search for the first ListView; it returns null if the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
