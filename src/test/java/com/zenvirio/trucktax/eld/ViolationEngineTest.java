/*
 * Drives the hours-of-service engine from duty-status rows written straight into the event
 * database. dutyStatus stores each row with its UTC and home-terminal times. Then either the
 * dashboard's set-up or updateLogSetForViolation builds the linked duty log, which the tests walk
 * through getNextNode to read violations. The third test mixes rows saved as server events with
 * events logged through the status event flow, and reads each day back with getEventLogsByDate.
 * The app field is kept so stopCounters can end the one-second loop after a test.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.HosTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;

import com.zenvirio.eld.util.Constants;
import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.eld.violation.DutyViolation;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The violation engine, under the driver's rule from the server's rule master list,
 * warns on the dashboard an hour before the day's driving limit and, past it, attaches a dayDrive
 * violation to the driving during which the limit was reached; and the events of a day come back
 * from EventDbHandler in time order.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationEngineTest {
    /**
     * One minute in milliseconds; every offset below is a count of minutes before or after now
     * multiplied by this.
     */
    private static final long MINUTE = 60_000L;
    /**
     * The first two tests set this so stopCounters can reach the counter; the third declares its
     * own local and leaves it null.
     */
    private AppController app;

    @After
    public void stopCounters() {
        // Stops the one-second loop so it does not run on into the next test; the null check skips
        // a test that never set the field.
        if (app != null) app.getApplicationCounter().stopOneSecondLoop();
    }

    @Test
    public void nearTheDayDrivingLimitTheDriverIsWarnedAndPastItTheDrivingGetsDayDrive() throws Exception {
        app = HosTestSupport.logIn();
        long now = System.currentTimeMillis();
        // off duty, on duty, 3:31 driving, a 30-minute break, then driving for 6:30 up to now
        dutyStatus(app, 1, now - 20 * 60 * MINUTE);
        // Traced: driving runs from 631 to 420 minutes ago (211 minutes, 3:31) and again for the
        // last 390, so 601 minutes are driven, 59 short of the 660-minute day limit, which is
        // inside the one-hour warning.
        dutyStatus(app, 4, now - 646 * MINUTE);
        dutyStatus(app, 3, now - 631 * MINUTE);
        dutyStatus(app, 1, now - 420 * MINUTE);
        dutyStatus(app, 3, now - 390 * MINUTE);

        Robolectric.buildActivity(DashboardActivity.class).setup();
        // The rule must arrive from the rule master list first; only then is the warning dialog
        // looked for.
        waitFor(() -> "1".equals(app.getVc().getRuleN().getRuleId()));
        waitFor(() -> warning("Driving Per Day Violation Warning") != null);
        // The expected text is built from the one_hour string resource, so a change to that
        // resource does not break the check.
        assertEquals("In " + app.getString(R.string.one_hour) + " you will reach your limit of driving hours per day.",
                shadowOf(warning("Driving Per Day Violation Warning")).getMessage().toString());

        // Evaluates the log as if the current driving ran on to 80 minutes past now: 390 + 80 =
        // 470 minutes, beyond the 449 that bring the day to 11 hours.
        app.getVc().recalculate(now + 80 * MINUTE);
        List<DutyLogList.DutyLog> driving = new ArrayList<>();
        for (DutyLogList.DutyLog n = app.getVc().getLogData(); n != null; n = n.getNextNode()) {
            // Keeps only non-duplicate driving nodes (event type 1, code 3), which are the two
            // driving stretches inserted above.
            if (n.getEventType() == 1 && n.getEventCode() == 3 && !n.getDuplicate()) driving.add(n);
        }
        assertEquals(2, driving.size());
        assertTrue(driving.get(0).getDutyViolations().isEmpty());
        // The limit is reached inside the second stretch, so only it carries the violation.
        assertEquals(1, driving.get(1).getDutyViolations().size());
        DutyViolation dayDrive = driving.get(1).getDutyViolations().get(0);
        assertEquals('V', dayDrive.getVType().getViolationState());
        assertEquals("Daily driving limit", dayDrive.getVType().getViolationDescription());
        // 11 hours of driving: 3:31 before the break, 7:29 after it
        assertEquals(now - 390 * MINUTE + 449 * MINUTE, dayDrive.getOccUTCTime());
    }

    @Test
    public void breakDrivingLimitAndDutyWindowAreCheckedPerDayAndTenHoursOffStartsANewDay() throws Exception {
        app = (AppController) RuntimeEnvironment.getApplication();
        app.setDriverDetails(new JSONObject().put("loginId", "jmiller"));
        long now = System.currentTimeMillis();
        // Minutes before now: off 2400, on duty 1800, driving 1740 to 1230 (510), an on-duty break
        // 1230 to 1200, driving 1200 to 900 (300), off 900 to 240 (660), then driving from 240.
        dutyStatus(app, 1, now - 40 * 60 * MINUTE);
        dutyStatus(app, 4, now - 30 * 60 * MINUTE);
        dutyStatus(app, 3, now - 29 * 60 * MINUTE);   // 8:30 without a break
        dutyStatus(app, 4, now - 1230 * MINUTE);      // a 30-minute break on duty
        dutyStatus(app, 3, now - 20 * 60 * MINUTE);   // 5 hours more: past 11 hours and the 14-hour window
        dutyStatus(app, 1, now - 15 * 60 * MINUTE);   // 11 hours off
        dutyStatus(app, 3, now - 4 * 60 * MINUTE);    // a new day

        // Builds the duty log and its violations from the rows just inserted; the result is read
        // only through getVc().
        app.updateLogSetForViolation(-1L, null);
        List<String> violations = new ArrayList<>();
        for (DutyLogList.DutyLog n = app.getVc().getLogData(); n != null; n = n.getNextNode()) {
            for (DutyViolation v : n.getDutyViolations()) {
                // Each entry gives the node's start and the violation's time as minutes before
                // now, so the expected strings do not depend on the clock.
                violations.add((now - n.getStartTimeUTC()) / MINUTE + ": " + v.getVType().getViolationDescription()
                        + " " + (now - v.getOccUTCTime()) / MINUTE);
            }
        }
        // Traced: the break violation sits on the driving from 1740 and occurs at 1260, 8 hours
        // in; the driving limit occurs at 1050, when 510 + 150 = 660 minutes are driven; the
        // window counted from on duty at 1800 closes 840 minutes later, at 960.
        assertEquals(Arrays.asList("1740: 30 minute break 1260", "1200: Daily driving limit 1050",
                "1200: Daily on duty window 960"), violations);
        // The 660 minutes off before the last driving are over ten hours, so the day starts again
        // at that driving, 240 minutes before now.
        assertEquals(now - 4 * 60 * MINUTE, app.getVc().getDayStart().getStartTimeUTC());
    }

    @Test
    public void eventsOfADayComeBackInTimeOrder() throws Exception {
        AppController app = HosTestSupport.logIn();
        long now = System.currentTimeMillis();
        long today = now + Calculation.getHomeTerminalOffset(app);
        // Subtracting the remainder of ONE_DAY leaves the start of the current home-terminal day.
        today -= today % Constants.ONE_DAY;
        long yesterday = today - Constants.ONE_DAY;
        // the day before, pulled from the server out of order
        new EventDbHandler(app).saveEventInfoV11(Arrays.asList(
                serverEvent(11, 1, 3, yesterday + 9 * 60 * MINUTE),
                serverEvent(10, 1, 4, yesterday + 8 * 60 * MINUTE),
                serverEvent(12, 1, 1, yesterday + 18 * 60 * MINUTE)));
        // today's, logged on this phone
        for (EventType type : new EventType[]{EventType.Login, EventType.OdNotDriving, EventType.Driving}) {
            // Each pass sets readings for one event type and logs it; the first element of
            // initEventEds' result must be true each time.
            app.getStEventDutyStatusEds().setOtherReadings(new JSONObject(), type);
            assertTrue(app.getStEventDutyStatusEds().initEventEds()[0]);
        }

        EventDbHandler db = new EventDbHandler(app);
        // Saved in the order of ids 11, 10 and 12, the server rows come back sorted by time: 8:00,
        // 9:00, 18:00, named by code (4, 3, 1).
        assertEquals(Arrays.asList("On Duty 08:00:00", "Driving 09:00:00", "Off Duty 18:00:00"), names(db.getEventLogsByDate(yesterday)));
        List<String> todays = names(db.getEventLogsByDate(today));
        // Four entries come back for three logged events; only positions 0, 2 and 3 are checked,
        // and position 1 is left open.
        assertEquals(4, todays.size());
        assertTrue(todays.get(0).startsWith("Login ") && todays.get(2).startsWith("On Duty ") && todays.get(3).startsWith("Driving "));
        assertTrue(db.hasEventLogs(String.valueOf(yesterday)));
    }

    /**
     * Inserts one duty-status row for the test user; homeTerminalTime adds the zone's offset at
     * that instant, so daylight saving applies row by row. The insert must return a positive
     * value.
     */
    private static void dutyStatus(AppController app, int code, long utc) {
        ContentValues row = new ContentValues();
        row.put("user", "jmiller");
        row.put("eventType", 1);
        row.put("eventCode", code);
        row.put("recordOrigin", 2);
        row.put("eventDateTime", utc);
        row.put("homeTerminalTime", utc + Calculation.getTimeZone(app).getOffset(utc));
        assertTrue(new EventDbHandler(app).insertEvent(row) > 0);
    }

    /**
     * Builds one event map for saveEventInfoV11, with eventDateTime equal to homeTerminalTime;
     * LinkedHashMap keeps the keys in insertion order.
     */
    private static Map<String, Object> serverEvent(long id, int type, int code, long homeTerminalTime) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("eventSeqId", id);
        e.put("eventType", type);
        e.put("eventCode", code);
        e.put("homeTerminalTime", homeTerminalTime);
        e.put("eventDateTime", homeTerminalTime);
        return e;
    }

    /**
     * Turns each event into "eType time" for comparison; optString gives an empty string for a
     * missing key instead of throwing.
     */
    private static List<String> names(List<JSONObject> events) {
        List<String> names = new ArrayList<>();
        for (JSONObject e : events) names.add(e.optString("eType") + " " + e.optString("time"));
        return names;
    }

    /**
     * Returns the first shown AlertDialog with this title, or null so it can serve as a waitFor
     * condition; String.valueOf turns a null title into "null".
     */
    private static AlertDialog warning(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
