package com.zenvirio.trucktax.eld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirio.trucktax.eld.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test steps of push messages and analytics: a driver logs in; waiting on the main looper. */
public final class LoginSteps {
    private LoginSteps() {
    }

    /** Logs jmiller in on the login screen; returns the dashboard's intent. */
    public static Intent logIn() {
        return logIn("jmiller", "Haul2026");
    }

    /** Logs a driver of the server stand-in in on the login screen; returns the dashboard's intent. */
    public static Intent logIn(String loginId, String password) {
        HosTestSupport.idleUploadQueues();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_id)).setText(loginId);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        HosTestSupport.tap(login.findViewById(R.id.login_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    static AppController app() {
        return (AppController) RuntimeEnvironment.getApplication();
    }

    static void waitFor(BooleanSupplier condition) {
        StartAndLoginTest.waitFor(condition);
    }
}
