/*
 * Checks that linking the ELD from the dashboard queues an analytics event carrying the ELD and
 * driver properties. A logged-in dashboard is set up, Bluetooth is enabled on the shadow adapter,
 * and the connect status is reported to the application. The test then polls the analytics
 * library's own SQLite queue until the event appears. queued reads the newest rows first and
 * returns null while the database or its table is not readable yet, so waitFor keeps polling until
 * the event appears or the wait times out.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.LoginSteps.app;
import static com.zenvirio.trucktax.eld.LoginSteps.logIn;
import static com.zenvirio.trucktax.eld.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.obd.EldSteps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's analytics events go through the Mixpanel library, which queues them in its
 * database for its server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @After
    public void leave() {
        EldSteps.leave();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The local test server is started once for the whole class, before any test logs in
        // through it.
        ServerStandInProcess.ensureStarted();
    }

    @Test
    public void eldConnectQueuesTheEldConnectedEvent() throws Exception {
        // logIn() both logs the driver in and yields the intent the dashboard is built with;
        // setup() takes the dashboard through create, start and resume before the status changes.
        Robolectric.buildActivity(DashboardActivity.class, logIn()).setup();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // Reporting status 1 is what triggers the connect event, and it is not queued
        // synchronously, so the next line polls for it.
        app().updateSSIDStatus(1, "Manual connect");

        waitFor(() -> queued("ELD Connected") != null);
        // Read again rather than reused, because waitFor only takes a boolean condition and keeps
        // no result.
        JSONObject properties = queued("ELD Connected").getJSONObject("properties");
        assertEquals("IOSIX", properties.getString("Selected ELD"));
        assertTrue(properties.has("ELD hardware version") && properties.has("rpm") && properties.has("speed"));
        assertEquals("jmiller", properties.getString("distinct_id")); // the driver, named at login
    }

    /** The last event of that name in Mixpanel's queue (its database "mixpanel", table events). */
    private static JSONObject queued(String event) {
        java.io.File file = app().getDatabasePath("mixpanel");
        // The library creates this file only when it first writes, so a missing file means nothing
        // is queued yet.
        if (!file.exists()) return null;
        // Ordering by _id descending makes the first match the most recent event of that name;
        // both resources close on return.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT data FROM events ORDER BY _id DESC", null)) {
            while (c.moveToNext()) {
                JSONObject data = new JSONObject(c.getString(0));
                if (event.equals(data.optString("event"))) return data;
            }
            return null;
        } catch (Exception e) {
            // A table not yet created or a row that does not parse counts as not queued yet, so
            // polling goes on.
            return null;
        }
    }
}
