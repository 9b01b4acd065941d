package com.zenvirio.trucktax.eld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.InitialSplash;
import com.zenvirio.trucktax.eld.activity.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * J1 and J2: the app starts from its launcher to the login screen, and a driver of the server
 * stand-in logs in and reaches the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    @Test
    public void applicationStartsWithItsGraphAndLauncherLeadsToLogin() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertNotNull(app.workerFactory);
        assertNotNull(app.fuelDataRepository);
        assertNotNull(app.driverDataRepository);
        assertNotNull(app.debugDataRepository);
        assertNotNull(app.proActiveRepository);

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

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        assertEquals(7001L, app.getPrefManager().getUserId());
        assertEquals(501L, app.getPrefManager().getCompanyId());
        assertEquals("Jake", app.getDriverDetails().optString("driverFirstName"));
        assertTrue(app.getPrefManager().get("authToken", "").length() > 0);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldAsksForCredentials() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = login.findViewById(R.id.login_error);
        tap(login, R.id.login_login);
        assertEquals(login.getString(R.string.fill_credentials), error.getText().toString());

        ((EditText) login.findViewById(R.id.login_id)).setText("jmiller");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        tap(login, R.id.login_login);
        waitFor(() -> error.getText().toString().startsWith("Invalid"));
        assertEquals("Invalid username or password", error.getText().toString());
    }

    private static void tap(LoginActivity activity, int id) {
        Issue6TestSupport.tap(activity.findViewById(id));
    }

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
