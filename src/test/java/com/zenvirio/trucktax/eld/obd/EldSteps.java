package com.zenvirio.trucktax.eld.obd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.LoginSteps;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the ELD device tests: a driver of the server stand-in logged in on the
 * dashboard, the simulated ELD connected from the dashboard's connect button, and a wait that lets
 * the main looper's clock follow real time (the device stand-in and the app post delayed work).
 */
public final class EldSteps {
    private EldSteps() {
    }

    public static AppController app() {
        return (AppController) RuntimeEnvironment.getApplication();
    }

    /** Resets the simulated ELD, logs jmiller in and opens the dashboard the login leads to. */
    public static DashboardActivity loggedInDashboard() throws Exception {
        ServerStandInProcess.ensureStarted();
        SimulatedVehicle.reset();
        Intent next = LoginSteps.logIn();
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /**
     * Taps the dashboard's connect button once it shows, turns Bluetooth on when the app asks for
     * it, and waits for the ELD's data stream.
     */
    public static OBDController connect(DashboardActivity dashboard) {
        View connect = dashboard.findViewById(R.id.dash_con_eld);
        waitFor(() -> connect.getVisibility() == View.VISIBLE);
        connect.performClick();
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(dashboard).receiveResult(ask, Activity.RESULT_OK, null);
        OBDController obd = app().getObdController();
        waitFor(() -> obd.getStreaming() && !obd.getVin().isEmpty());
        return obd;
    }

    /** After a test: stops the app's one-second loop and the simulated ELD, so they do not run on into the next test. */
    public static void leave() {
        app().getApplicationCounter().stopOneSecondLoop();
        SimulatedVehicle.reset();
    }

    /** Lets the app and the ELD run for ms milliseconds. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Idles the main looper, its clock advancing with real time, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
