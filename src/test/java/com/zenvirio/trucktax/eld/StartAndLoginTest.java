/*
 * Tests the app's launch and login against the local server. Tests run start, splash routing,
 * credential errors, restoring a session after the in-memory driver is cleared, and the log-out
 * prompt shown to an off-duty driver on touch. Server-side effects are read back through
 * ServerStandInProcess.received and polled with waitFor, which also drives the main looper and is
 * shared with other test classes. The one-second loop a dashboard starts is stopped after each
 * test.
 */
package com.zenvirio.trucktax.eld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.zenvirio.trucktax.eld.HosTestSupport.eventsOfToday;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.InitialSplash;
import com.zenvirio.trucktax.eld.activity.LoginActivity;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.dbHelper.widgetHandler.LoginWidgetHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The app starts from its launcher to the login screen, and a driver of the server
 * stand-in logs in and reaches the dashboard; off duty, the driver is asked to log out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Runs once before the class; the server is left running for the other classes.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    /** Stops the one-second loop a dashboard started, so it does not run on into later tests. */
    @After
    public void stopLoop() {
        ((AppController) RuntimeEnvironment.getApplication()).getApplicationCounter().stopOneSecondLoop();
    }

    @Test
    public void applicationStartsWithItsGraphAndLauncherLeadsToLogin() {
        // Creating the application must build all of these fields before any activity runs.
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertNotNull(app.workerFactory);
        assertNotNull(app.fuelDataRepository);
        assertNotNull(app.driverDataRepository);
        assertNotNull(app.debugDataRepository);
        assertNotNull(app.proActiveRepository);

        // With no one logged in, the splash starts LoginActivity.
        InitialSplash splash = Robolectric.buildActivity(InitialSplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void driverLogsInAndReachesDashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_id)).setText("jmiller");
        ((EditText) login.findViewById(R.id.login_password)).setText("Haul2026");
        tap(login, R.id.login_login);

        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The ids and the token must be stored by the login, not only shown.
        assertEquals(7001L, app.getPrefManager().getUserId());
        assertEquals(501L, app.getPrefManager().getCompanyId());
        assertEquals("Jake", app.getDriverDetails().optString("driverFirstName"));
        assertTrue(app.getPrefManager().get("authToken", "").length() > 0);
        // A type 5, code 1 event is stored for today, then waited for until it reaches the server.
        assertTrue(eventsOfToday(app).contains("5/1 Driver"));
        waitFor(() -> eventReachedServer(5, 1));
    }

    @Test
    public void loggedInDriverIsBackOnTheDashboardAfterTheProcessEnds() {
        LoginSteps.logIn();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // Clearing the in-memory driver and rerunning onCreate models a restart; the splash must
        // still route to the dashboard and reload the driver details.
        app.setDriverDetails(null); // what a new process holds in memory
        app.onCreate();
        InitialSplash splash = Robolectric.buildActivity(InitialSplash.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("jmiller", app.getDriverDetails().optString("loginId"));
    }

    @Test
    public void driverOffDutySinceBeforeHisLogInIsNotAskedToLogOut() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // A status is stored before logging in, so the off-duty period begins earlier than the
        // session.
        LogReportSupport.store(app, 1, LogReportSupport.day(app, 1) + 9 * 3_600_000L, "1000");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, LoginSteps.logIn()).setup().get();
        // Idles 3 s so the dashboard's one-second loop gets to run.
        com.zenvirio.trucktax.eld.obd.EldSteps.idle(3000);
        Dialog before = ShadowDialog.getLatestDialog();
        touch(dashboard);
        // The same dialog object before and after the touch means the touch raised no prompt.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldAsksForCredentials() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = login.findViewById(R.id.login_error);
        tap(login, R.id.login_login);
        // Empty fields are rejected locally, so this message appears with no server call.
        assertEquals(login.getString(R.string.fill_credentials), error.getText().toString());

        ((EditText) login.findViewById(R.id.login_id)).setText("jmiller");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        tap(login, R.id.login_login);
        // Waits for the server reply, then checks the exact message.
        waitFor(() -> error.getText().toString().startsWith("Invalid"));
        assertEquals("Invalid username or password", error.getText().toString());
    }

    @Test
    public void offDutyDriverIsAskedOnceToLogOutSkipKeepsHimLoggedInLogOutEndsTheSession() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, LoginSteps.logIn()).setup().get();
        // Baseline of the skip counter; one "skip" answer must add exactly 1 to it.
        long skips = app.getPrefManager().get(PrefManager.USER_LOGOUT_SKIP_COUNT, 0L);
        for (String answer : new String[]{"skip", "log out"}) {
            HosTestSupport.tap(dashboard.findViewById(R.id.dash_dos_on));
            // On duty resets the static offDutySeconds to 0; going off duty then makes it count up
            // from there.
            waitFor(() -> DashboardActivity.offDutySeconds == 0);
            HosTestSupport.tap(dashboard.findViewById(R.id.dash_dos_off));
            waitFor(() -> DashboardActivity.offDutySeconds > 0);
            touch(dashboard);
            Dialog asked = ShadowDialog.getLatestDialog();
            // logout_cancel is "skip" and logout_ok is "log out".
            asked.findViewById(answer.equals("skip") ? R.id.logout_cancel : R.id.logout_ok).performClick();
            // The driver details stay set only after skip.
            assertEquals(answer.equals("skip"), app.getDriverDetails() != null);
            touch(dashboard); // asked once per off-duty period
            // A second touch in the same off-duty period must not ask again.
            assertSame(asked, ShadowDialog.getLatestDialog());
        }
        assertEquals(skips + 1, app.getPrefManager().get(PrefManager.USER_LOGOUT_SKIP_COUNT, 0L));

        waitFor(StartAndLoginTest::logoutReachedServer);
        // After logout, no login user is stored and the dashboard starts LoginActivity; a fresh
        // splash also routes to LoginActivity.
        assertNull(new LoginWidgetHandler(app).getLoginUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        InitialSplash splash = Robolectric.buildActivity(InitialSplash.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Logout event (5/2) and the audit entry "logout" have reached the server stand-in. */
    private static boolean logoutReachedServer() {
        try {
            // The server must have received the type 5, code 2 event and an audit body with
            // loginType "logout".
            return eventReachedServer(5, 2) && ServerStandInProcess.received("V11/EventLog/saveAuditLogs").contains("\"loginType\":\"logout\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An event of this type and code has reached the server stand-in. */
    private static boolean eventReachedServer(int type, int code) {
        try {
            // Each received body is read as one event object; entries that are not objects are
            // skipped.
            JSONArray events = new JSONArray(ServerStandInProcess.received("v11/EventLog/saveEventLog"));
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = events.optJSONObject(i);
                if (e != null && e.optInt("eventType") == type && e.optInt("eventCode") == code) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(android.app.Activity activity) {
        // A single ACTION_DOWN at (0, 0); idling the main looper lets any dialog the touch posts
        // be shown before the caller looks.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void tap(LoginActivity activity, int id) {
        HosTestSupport.tap(activity.findViewById(id));
    }

    /**
     * Polls on the test thread. Each round idles the main looper so posted UI work runs, then
     * sleeps 50 ms so background network threads can progress. After 30 s it fails with "timed
     * out". A condition already true returns with no idle.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
