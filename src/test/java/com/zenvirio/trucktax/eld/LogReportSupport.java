package com.zenvirio.trucktax.eld;


import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Log report test helpers: the driver jmiller logged in through the login screen, his days in
 * home-terminal time, events stored as the app stores them, and data given to the server
 * stand-in (its own save calls, or POST stand-in/seed).
 */
public final class LogReportSupport {
    static final long DAY = 86400000L;

    private LogReportSupport() {
    }

    static AppController logIn() {
        LoginSteps.logIn();
        return (AppController) RuntimeEnvironment.getApplication();
    }

    /** Start of the home-terminal day daysBack days before today, as homeTerminalTime. */
    public static long day(AppController app, int daysBack) {
        long now = System.currentTimeMillis();
        return Common.getDayStartTime(now + Calculation.getTimeZone(app).getOffset(now)) - daysBack * DAY;
    }

    /** A day start as text, e.g. "MM/dd/yyyy" (Format.certificate_api) or "yyyy-MM-dd". */
    public static String date(long dayStart, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(dayStart);
    }

    /** An event of userName in the shape the app uploads it (v11/EventLog/saveEventLog). */
    public static JSONObject event(AppController app, String userName, long id, int type, int code, long homeTerminalTime) throws Exception {
        JSONObject e = new JSONObject();
        e.put("userName", userName).put("eventSeqId", id).put("eventType", type).put("eventCode", code);
        e.put("recordOrigin", userName.endsWith("D0") ? 4 : 2).put("recordStatus", 1);
        e.put("homeTerminalTime", homeTerminalTime).put("eventDateTime", homeTerminalTime - Calculation.getTimeZone(app).getOffset(homeTerminalTime));
        e.put("engineMiles", "1200").put("engineHours", "310.5").put("timeZoneId", Calculation.getTimeZone(app).getID());
        e.put("locationDescription", "Joliet, IL").put("vin", "1FUJGLDR5CLBP8834");
        return e;
    }

    /** Stores a duty status of the driver as the app keeps a synced event. */
    static void store(AppController app, int code, long homeTerminalTime, String miles) {
        ContentValues cv = new ContentValues();
        cv.put("user", "jmiller");
        cv.put("eventType", 1);
        cv.put("eventCode", code);
        cv.put("recordOrigin", 2);
        cv.put("homeTerminalTime", homeTerminalTime);
        cv.put("eventDateTime", homeTerminalTime - Calculation.getTimeZone(app).getOffset(homeTerminalTime));
        cv.put("timeZoneId", Calculation.getTimeZone(app).getID());
        cv.put("vehicleMiles", miles);
        cv.put("vehicleHours", "310.5");
        cv.put("syncStatus", "complete");
        new EventDbHandler(app).insertEvent(cv);
    }

    /** Gives the stand-in a list of one kind (events, carrierEdits, loadSheets). */
    public static void seed(String kind, Object... items) throws Exception {
        JSONArray list = new JSONArray();
        for (Object item : items) list.put(item);
        post("stand-in/seed", new JSONObject().put(kind, list));
    }

    static void post(String path, JSONObject body) throws Exception {
        URL url = new URL(System.getProperty("eld.server", "http://127.0.0.1:8089/") + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError(path + " answered " + c.getResponseCode());
    }

    /** The bodies the stand-in received on path. */
    static JSONArray received(String path) throws Exception {
        return new JSONArray(ServerStandInProcess.received(path));
    }

    /** A tap on a view on screen; a list row drawn apart from the screen is clicked. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        if (view.isAttachedToWindow()) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        } else {
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the positive button of the dialog shown last. */
    static AlertDialog agree() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return dialog;
    }

    static String text(View root, int id) {
        CharSequence t = ((TextView) root.findViewById(id)).getText();
        return t == null ? null : t.toString();
    }

    /** The view of a list row, as the list's adapter draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
