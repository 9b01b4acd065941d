/*
 * Drives the dashboard's automatic hours-of-service logging with a simulated vehicle. Setup resets
 * static latches that would otherwise carry over between tests in the same JVM. It shortens
 * Constants.ODND_INTERVAL to 3000, logs in, shows the dashboard and reports the ELD as connected.
 * It then waits for the first engine power-up event before the driver goes off duty by button.
 * Each test changes SimulatedVehicle's static fields (speed, engine state, odometer, position) and
 * polls eventsOfToday, whose entries read "eventType/eventCode origin". Teardown stops the loop
 * and the check timer and restores the static interval and modStatusFlag.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.HosTestSupport.eventsOfToday;
import static com.zenvirio.trucktax.eld.HosTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContextWrapper;
import android.content.Intent;

import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.dialog.DutyStatusChangeDialog;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.counters.ApplicationCounter;
import com.zenvirio.trucktax.eld.common.counters.ObdConnectCounter;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.service.AppControllerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * With the driver on the dashboard and the simulated ELD linked, ApplicationCounter's
 * one-second loop logs engine power-up and shut-down and an automatic driving status from the
 * truck's speed; when the truck stands still, ObdConnectCounter asks the driver (DutyStatusChangeDialog)
 * and on duty not driving is logged; near the carrier's base on a short-haul rule the events are
 * the company's unidentified driver's.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomaticDutyStatusTest {
    private AppController app;
    private ActivityController<DashboardActivity> screen;
    private DashboardActivity dashboard;
    /**
     * Read when the instance is built, before setup lowers the shared static, so teardown can put
     * the earlier value back.
     */
    private final long odndInterval = Constants.ODND_INTERVAL;

    @Before
    public void driverOnDashboardWithTheEldLinked() throws Exception {
        // a new process: the duty-status and motion latches at their first values
        ObdConnectCounter.checkSpeedIncrease = false;
        ObdConnectCounter.checkIdleFor0 = true;
        ApplicationCounter.vehicleInMotion = false;
        Common.isUser = Common.isUnidentified = true;
        Common.pushEventLog = "empty";
        // Three seconds in place of the kept value, so the step that follows a stop comes well
        // within waitFor's 30-second limit.
        Constants.ODND_INTERVAL = 3000;
        // Tests below change SimulatedVehicle's static speed, engine, odometer and position; reset
        // runs before the ELD is linked.
        SimulatedVehicle.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app = HosTestSupport.logIn();
        // Built without an intent: HosTestSupport.logIn has already logged in through LoginApiNew
        // and waited for the driver details.
        screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = screen.get();
        // Reporting status 1 links the ELD and starts the loop; waiting for "6/1 Auto", the
        // power-up event, ensures every test begins after it.
        app.updateSSIDStatus(1, "test");
        waitFor(() -> eventsOfToday(app).contains("6/1 Auto"));
        // off duty by the driver's own button: the status pulled at login may be one that earlier tests left on the server
        HosTestSupport.tap(dashboard.findViewById(R.id.dash_dos_off));
    }

    @After
    public void stopCounters() {
        EldSteps.leave(); // the loop, and the simulated ELD, so a moving truck does not drive on into the next test
        // Null when the ELD never got as far as creating the counter; stopping its timer keeps its
        // callback out of the next test.
        if (app.getObdConnectCounter() != null) app.getObdConnectCounter().stopCheckDrivingIdleCountServiceTimer();
        Constants.ODND_INTERVAL = odndInterval;
        // Reset because the personal conveyance test sets this static to 1.
        DosTouchListener.modStatusFlag = 0;
    }

    @Test
    public void drivingSpeedLogsDrivingAndStandingStillAsksAndLogsOnDutyNotDriving() {
        // 80 km/h is a driving speed: the loop logs automatic driving (1/3) and sets
        // dutyStatusFlag to 2, the driving index.
        SimulatedVehicle.speedKph = 80;
        waitFor(() -> eventsOfToday(app).contains("1/3 Auto"));
        waitFor(() -> DosTouchListener.dutyStatusFlag == 2);

        SimulatedVehicle.speedKph = 0;
        // With the dashboard resumed, stopping starts DutyStatusChangeDialog instead of logging by
        // itself; peek leaves the intent for the next line to take.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DutyStatusChangeDialog.class.getName(), prompt.getComponent().getClassName());
        // Equality checks the whole flag set, so any added or missing flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, prompt.getFlags());

        // The prompt intent is replayed into an activity so its on duty button can be tapped; that
        // logs 1/4 with origin Driver and sets flag 3.
        DutyStatusChangeDialog dialog = Robolectric.buildActivity(DutyStatusChangeDialog.class, prompt).setup().get();
        HosTestSupport.tap(dialog.findViewById(R.id.duty_change_on_duty));
        assertEquals("1/4 Driver", eventsOfToday(app).get(eventsOfToday(app).size() - 1));
        assertEquals(3, DosTouchListener.dutyStatusFlag);

        // driving again, and stopping while the app is in the background: no prompt, on duty not
        // driving is logged by itself
        SimulatedVehicle.speedKph = 80;
        // Counted rather than looked up, because the first "1/3 Auto" is still in today's list.
        waitFor(() -> Collections.frequency(eventsOfToday(app), "1/3 Auto") == 2);
        // Pausing the dashboard puts the app in the background, so the stop is logged as "1/4
        // Auto" without a prompt.
        screen.pause();
        SimulatedVehicle.speedKph = 0;
        waitFor(() -> eventsOfToday(app).contains("1/4 Auto"));
        assertEquals(2, Collections.frequency(eventsOfToday(app), "11/10 Driver"));
        // The first prompt was already taken off the queue, so null means no second prompt was
        // started.
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void afterLogOutDrivingOfTheTruckStoresNoEventUnderTheDriverWhoLeft() {
        // The ELD stays linked after logout; eight seconds of ticks at 90 km/h must add no driving
        // row (type 1, code 3) under the driver who left.
        dashboard.logout();
        SimulatedVehicle.speedKph = 90;
        EldSteps.idle(8000);
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(new EventDbHandler(app).getReadableDatabase(),
                "events", "user = 'jmiller' AND eventType = 1 AND eventCode = 3"));
    }

    @Test
    public void loopKeepsTickingAfterADiagnosticFromTheDevice() {
        // An odometer of zero leads to a diagnostic, seen as the malfunction menu title ending in
        // "(1)"; a driving event afterwards shows the loop kept running.
        SimulatedVehicle.odometerMiles = 0;
        waitFor(() -> app.getMenu().findItem(R.id.dash_action_malfunction).getTitle().toString().endsWith("(1)"));
        SimulatedVehicle.odometerMiles = 120345;
        SimulatedVehicle.speedKph = 80;
        waitFor(() -> eventsOfToday(app).contains("1/3 Auto"));
    }

    @Test
    public void nearTheBaseOnAShortHaulRuleEventsAreTheUnidentifiedDriversAndComeBackSoFromThePull() throws Exception {
        // A position at the carrier's base in the test server's data; with short-haul rule 3
        // selected, events there go to the unidentified driver.
        SimulatedVehicle.latitude = "41.878100"; // at the carrier's base
        SimulatedVehicle.longitude = "-87.629800";
        app.getAppControllerApi().getRuleList(app);
        // Both must hold before the rule is switched: the fetched master list holds rule 3 and the
        // controller has taken up the base latitude.
        waitFor(() -> app.getPrefManager().get(AppControllerApi.RULE_MASTER_LIST, "[]").contains("\"3\"") && app.getObdController().getLat().equals("41.878100"));
        app.getDriverDetails().put("ruleId", "3");
        // Called after the driver details hold rule 3; the wait below needs an unidentified type 5
        // event whose syncStatus is complete.
        app.resetVC();
        EventDbHandler events = new EventDbHandler(app);
        waitFor(() -> events.getUnidentifiedEvents().stream().anyMatch(e -> e.optInt("eventType") == 5 && "complete".equals(e.optString("syncStatus"))));
        // User names ending in D0 belong to the unidentified driver, here for company 501;
        // LogReportSupport.event gives such names record origin 4.
        assertEquals("501D0", events.getUnidentifiedEvents().get(0).optString("user"));
        assertFalse(eventsOfToday(app).contains("5/1 Auto"));
        assertTrue(eventsOfToday(app).contains("5/2 Auto"));

        // The highest sequence id stored before the pull; a type 5 row above it shows the pulled
        // copy was stored under the unidentified driver again.
        long last = events.getUnidentifiedEvents().stream().mapToLong(e -> e.optLong("eventSeqId")).max().getAsLong();
        // Pulls the duty events of user 7001 in company 501 from the server; the driver's own list
        // must still gain no "5/1 Unidentified".
        app.getPushEventLogApi().getDriverDutyForDateRange("7001", "501", false, true);
        waitFor(() -> events.getUnidentifiedEvents().stream().anyMatch(e -> e.optInt("eventType") == 5 && e.optLong("eventSeqId") > last));
        assertFalse(eventsOfToday(app).contains("5/1 Unidentified"));
    }

    @Test
    public void engineShutDownAndPowerUpAreLogged() {
        SimulatedVehicle.engineOn = false;
        waitFor(() -> eventsOfToday(app).contains("6/3 Auto"));
        SimulatedVehicle.engineOn = true;
        waitFor(() -> Collections.frequency(eventsOfToday(app), "6/1 Auto") == 2);
        // Shut-down (6/3) must come after the first power-up (6/1) in today's list; indexOf finds
        // that first power-up.
        assertTrue(eventsOfToday(app).indexOf("6/3 Auto") > eventsOfToday(app).indexOf("6/1 Auto"));
    }

    @Test
    public void aPowerUpInPersonalConveyanceAsksOnTheDashboardShownAfterARotation() {
        // With modStatusFlag 1, a shut-down is logged as 6/4 instead of 6/3 and the next power-up
        // asks with a dialog.
        DosTouchListener.modStatusFlag = 1;
        Dialog asked = ShadowDialog.getLatestDialog();
        // Two rounds, the second after a recreate, so the dialog must attach to the new dashboard
        // and not the destroyed one; n is copied for the lambdas.
        for (int powerUps = 1; powerUps <= 2; powerUps++) {
            int n = powerUps;
            if (n == 2) screen.recreate(); // the screen turned: a new dashboard
            SimulatedVehicle.engineOn = false;
            waitFor(() -> Collections.frequency(eventsOfToday(app), "6/4 Auto") == n);
            SimulatedVehicle.engineOn = true;
            Dialog before = asked;
            // Compared by identity with the dialog seen before, so the wait ends only when a new
            // one is shown after this power-up.
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            asked = ShadowDialog.getLatestDialog();
            // The dialog's context wraps an activity; its base must be the current screen.get(),
            // which after the recreate is the new instance.
            assertSame(screen.get(), ((ContextWrapper) asked.getContext()).getBaseContext());
            asked.findViewById(R.id.mod_continue).performClick();
        }
    }

    @Test
    public void powerComplianceCheckRecordsAMalfunctionHalfAnHourLater() {
        // The loop is stopped so no other malfunction is counted while the main looper's clock
        // moves on.
        EldSteps.leave(); // only the check's half hour passes
        int malfunctions = app.getStEventDutyStatusEds().getMalFuncCounter();
        app.getObdConnectCounter().powerComplainceCheck();
        // Thirty-one minutes of looper time pass the check's half hour at once, without waiting in
        // real time.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertEquals(malfunctions + 1, app.getStEventDutyStatusEds().getMalFuncCounter());
        assertEquals("Power compliance log", app.getStEventDutyStatusEds().getDiagnose().malFuncDesc);
    }
}
