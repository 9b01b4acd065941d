package com.zenvirio.trucktax.eld;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvirio.eld.util.Constants;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.service.LoginApiNew;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the hours-of-service tests: a driver of the server stand-in logged in
 * through LoginApiNew, waiting while the main looper's clock moves on with real time (the device
 * stand-in ticks on it, the counters on their own threads), taps, and the day's stored events.
 */
public final class HosTestSupport {
    private HosTestSupport() {
    }

    public static AppController logIn() throws Exception {
        ServerStandInProcess.ensureStarted();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        idleUploadQueues();
        new LoginApiNew(app).checkUserExist(new JSONObject().put("loginId", "jmiller").put("password", "Haul2026"));
        waitFor(() -> app.getDriverDetails() != null);
        return app;
    }

    /**
     * Upload queues idle: an upload still running when an earlier test ended never gets its reply
     * (Robolectric empties the main looper between tests), so its state would stay "false".
     */
    public static void idleUploadQueues() {
        Common.pushEventLog = Common.pushUpdateEventLog = Common.pushEditedEventLog = Common.pushOtherApi = "empty";
        Common.pushDebugDataLog = Common.pushAuditLog = Common.pushFleetData = Common.pushDeleteData = "empty";
        Common.pushUnidentifiedRawData = "empty";
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /** "eventType/eventCode origin" of each stored event of today (home terminal day), in order. */
    static ArrayList<String> eventsOfToday(AppController app) {
        long ht = System.currentTimeMillis() + com.zenvirio.trucktax.eld.common.Calculation.getHomeTerminalOffset(app);
        ArrayList<String> events = new ArrayList<>();
        for (JSONObject e : new EventDbHandler(app).getEventLogsByDate(ht - ht % Constants.ONE_DAY)) {
            events.add(e.optInt("eventType") + "/" + e.optInt("eventCode") + " " + e.optString("origin"));
        }
        return events;
    }
}
