package com.zenvirio.trucktax.eld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test steps of the plus/modules screens: taps, waits that let the main looper's clock
 * run (the device stand-in sends its records on timers) and the screen a tap started.
 */
public final class ScreenSteps {
    private ScreenSteps() {
    }

    /** A finger down and up on the view, then the main looper runs. */
    public static void tap(View view) {
        HosTestSupport.tap(view);
    }

    /** Runs the main looper 100 ms of its clock at a time (and lets other threads work) until condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        HosTestSupport.waitFor(condition);
    }

    /** The screen the activity started last, created, started and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the server stand-in received on path (a JSON array). */
    public static String received(String path) {
        try {
            return ServerStandInProcess.received(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last body the server stand-in received on path. */
    public static org.json.JSONObject lastReceived(String path) throws Exception {
        JSONArray bodies = new JSONArray(received(path));
        return bodies.length() == 0 ? null : bodies.getJSONObject(bodies.length() - 1);
    }
}
