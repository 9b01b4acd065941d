/*
 * Logs drivers in through LoginActivity against a server process started once for the class. It
 * then builds a LoginWidgetHandler on the application and reads the logged-in user. logIn fills
 * the id and password fields, taps the login button and waits until the activity starts its next
 * screen, which marks the login as finished.
 */
package com.zenvirio.trucktax.eld.dbHelper.widgetHandler;

import static com.zenvirio.trucktax.eld.ScreenSteps.tap;
import static com.zenvirio.trucktax.eld.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a driver logs in, the widget handler reads that driver from the users table of
 * "truckTaxEld".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWidgetHandlerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so every login has a server to reach.
        ServerStandInProcess.ensureStarted();
    }

    private static void logIn(String loginId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_id)).setText(loginId);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        tap(login.findViewById(R.id.login_login));
        // A started activity marks the end of the login; waitFor keeps idling until one appears.
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void widgetHandlerReturnsLoggedInUser() {
        logIn("rlopez", "Route66!");

        LoginWidgetHandler widget = new LoginWidgetHandler((AppController) RuntimeEnvironment.getApplication());
        JSONObject user = widget.getLoginUser();
        assertEquals("7002", user.optString("userId"));
        assertEquals("Rosa", user.optString("firstName"));
        assertEquals("rlopez", widget.getLoginUserId());
    }

    @Test
    public void afterTwoLoginsWidgetHandlerReturnsTheSecondDriver() {
        logIn("jmiller", "Haul2026");
        // Two logins in a row: the handler must report the second driver, not the first.
        logIn("rlopez", "Route66!");
        assertEquals("rlopez", new LoginWidgetHandler((AppController) RuntimeEnvironment.getApplication()).getLoginUserId());
    }
}
