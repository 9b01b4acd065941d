/*
 * Robolectric tests that fill each local upload queue, start its push, and then check two things:
 * the row's sync status and the request text the ServerStandInProcess server recorded for that
 * path. The queues covered are events, edit history, rule changes, debug lines, audit entries,
 * fleet, deleted data and raw unidentified data. Pushes run asynchronously, so each test waits
 * with waitFor on a status column before asserting. Checks on recorded text use contains, or
 * compare before with after, because the server keeps what earlier tests sent to the same path.
 * The last test takes a snapshot of six paths and expects none of them to change after every push
 * runs on empty queues.
 */
package com.zenvirio.trucktax.eld.service;

import static com.zenvirio.trucktax.eld.ServerStandInProcess.received;
import static com.zenvirio.trucktax.eld.service.SyncSupport.loggedIn;
import static com.zenvirio.trucktax.eld.service.SyncSupport.row;
import static com.zenvirio.trucktax.eld.service.SyncSupport.status;
import static com.zenvirio.trucktax.eld.service.SyncSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.widget.ArrayAdapter;

import com.cybenia.config.FlowManager;
import com.cybenia.query.SQLite;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.db.eld.table.UnidentifiedRawData;
import com.zenvirio.trucktax.eld.db.eld.table.UnidentifiedRawData_Table;
import com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.StreamData;
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes;
import com.zenvirio.trucktax.eld.plus.modules.debug.repository.DebugDataRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each upload queue sends its stored rows to the server stand-in, one per round trip,
 * and marks them sent; an empty queue sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadQueuesTest {

    /**
     * Runs once before any test of the class, since every test talks to the same server process.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    /**
     * Stores one event of the given type, marked by its comment, waits until its upload sets
     * syncStatus to complete, and returns its local eventSeqId. Each comment must be unique in the
     * test's database, because the wait and the lookup both select by it and row() returns only
     * the first match.
     */
    private static long storeEvent(AppController app, EventType type, String comment) throws Exception {
        StEventDutyStatusEds eds = app.getStEventDutyStatusEds();
        eds.setOtherReadings(new JSONObject().put("eventComments", comment), type);
        eds.initEventEds();
        waitFor(() -> "complete".equals(status(app, "events", "syncStatus", "eventComments = ?", comment)));
        return row(app, "SELECT eventSeqId FROM events WHERE eventComments = ?", comment).getLong("eventSeqId");
    }

    @Test
    public void storedEventIsUploadedAndMarkedSentOnTheV11AndTheOldV5Path() throws Exception {
        AppController app = loggedIn();
        storeEvent(app, EventType.OdNotDriving, "v11 upload");
        // contains is used because the recorded text also holds earlier uploads to this path.
        assertTrue(received("v11/EventLog/saveEventLog").contains("\"eventComments\":\"v11 upload\""));
        // The driver's events carry one user name, his loginId.
        JSONArray sent = new JSONArray(received("v11/EventLog/saveEventLog"));
        // Every recorded body carrying this test's comment must name jmiller as userName.
        for (int i = 0; i < sent.length(); i++)
            if ("v11 upload".equals(sent.getJSONObject(i).optString("eventComments"))) assertEquals("jmiller", sent.getJSONObject(i).getString("userName"));

        // Turning on the old-version preference sends the next event to v5/saveEventLog, which the
        // assertions below check.
        app.getPrefManager().update("ENABLE_OLD_VERSION_SAVE_EVENT_LOG ", true);
        storeEvent(app, EventType.OffDuty, "v5 upload");
        String old = received("v5/saveEventLog");
        // The v5 body must carry the comment and the key "61".
        assertTrue(old.contains("\"eventComments\":\"v5 upload\"") && old.contains("\"61\":"));
        // A serverSeqId above 900000 shows the id from the server's reply was written back into
        // the local row.
        assertTrue(row(app, "SELECT serverSeqId FROM events WHERE eventComments = ?", "v5 upload").getLong("serverSeqId") > 900000);
    }

    @Test
    public void anEventWhoseRequestCannotBeBuiltNoLongerHoldsBackTheLaterOnes() throws Exception {
        AppController app = loggedIn();
        StEventDutyStatusEds eds = app.getStEventDutyStatusEds();
        // An ELD reading without its odometer field: the stored event's vehicleMiles is empty,
        // which the v11 request cannot be built from.
        StreamData noOdometer = new StreamData("1," + System.currentTimeMillis() / 1000 + ",1FUJGLDR5CLBP8834,0,,1200.5,0,1,41.88,-87.63");
        // setOtherReadings' return is passed to initEventEds together with the reading, so the
        // event is built from noOdometer.
        eds.initEventEds(eds.setOtherReadings(new JSONObject().put("eventComments", "no odometer"), EventType.OdNotDriving), noOdometer);
        // The later event reaching complete shows the queue moved past the failed one, which stays
        // marked error.
        storeEvent(app, EventType.OffDuty, "later event");
        assertEquals("error", status(app, "events", "syncStatus", "eventComments = ?", "no odometer"));
    }

    @Test
    public void editedEventAndAddedDutyStatusAreUploadedWithTheirServerIdsWrittenBack() throws Exception {
        AppController app = loggedIn();
        long edited = storeEvent(app, EventType.OdNotDriving, "to be edited");
        // What the edit screens store: the event changed (to upload again) and an added duty status with its history.
        EventDbHandler db = new EventDbHandler(app);
        // syncStatus 'update' marks the stored row to be sent again; the test expects it under
        // v8/updateEvent.
        db.getWritableDatabase().execSQL("UPDATE events SET eventComments = 'after edit', syncStatus = 'update', reqTimestamp = 0"
                + " WHERE eventSeqId = ?", new Object[]{edited});
        long now = System.currentTimeMillis();
        ContentValues added = new ContentValues();
        added.put("user", "jmiller");
        added.put("eventType", 1);
        added.put("eventCode", 3);
        added.put("eventDateTime", now - 3_600_000);
        added.put("homeTerminalTime", now - 3_600_000);
        added.put("eventComments", "added status");
        added.put("syncStatus", "edit");
        // insertEvent returns the new local id, which links the history row to the event through
        // localSeqId.
        long local = db.insertEvent(added);
        ContentValues history = new ContentValues();
        history.put("localSeqId", local);
        history.put("type", "dutyStatus");
        // The history request repeats the added event's fields as JSON text.
        history.put("request", new JSONObject().put("eventType", 1).put("eventCode", 3).put("eventDateTime", now - 3_600_000)
                .put("homeTerminalTime", now - 3_600_000).put("eventComments", "added status").toString());
        db.getWritableDatabase().insert(EventDbHandler.EDIT_HISTORY, null, history);

        // One initiateSyncProcess call must drive both the update and the history upload; the wait
        // needs both rows complete.
        app.initiateSyncProcess();
        waitFor(() -> "complete".equals(status(app, "events", "syncStatus", "eventSeqId = ?", String.valueOf(edited)))
                && "complete".equals(status(app, EventDbHandler.EDIT_HISTORY, "syncStatus", "localSeqId = ?", String.valueOf(local))));
        assertTrue(received("v8/updateEvent").contains("\"eventComments\":\"after edit\""));
        assertTrue(received("v11/Eld/saveEventHistoryLog").contains("\"eventComments\":\"added status\""));
        // The added event's local row gets the server id from the history upload and is marked
        // complete.
        JSONObject written = row(app, "SELECT serverSeqId, syncStatus FROM events WHERE eventSeqId = ?", String.valueOf(local));
        assertTrue(written.getLong("serverSeqId") > 900000);
        assertEquals("complete", written.getString("syncStatus"));

        // The old path (v7, shortened keys): the added duty status is deleted again.
        app.getPrefManager().update("ENABLE_OLD_VERSION_SAVE_EVENT_LOG ", true);
        ContentValues delete = new ContentValues();
        delete.put("eventSeqId", written.getLong("serverSeqId"));
        delete.put("type", "delete");
        delete.put("request", "{}");
        // A delete entry names the event by its server id and has an empty request; the wait finds
        // it by eventSeqTempId equal to the id insert returned.
        long deleteId = db.getWritableDatabase().insert(EventDbHandler.EDIT_HISTORY, null, delete);
        app.pushNextEditedEventLog();
        waitFor(() -> "complete".equals(status(app, EventDbHandler.EDIT_HISTORY, "syncStatus", "eventSeqTempId = ?", String.valueOf(deleteId))));
        // Completing the delete also removes the local event row.
        assertNull(row(app, "SELECT eventSeqId FROM events WHERE eventSeqId = ?", String.valueOf(local)));
        // The v7 body carries the delete entry's id under the key "61".
        assertTrue(received("v7/saveEventHistoryLog").contains("\"61\":" + deleteId));
    }

    @Test
    public void queuedRuleChangeIsSentByPutAndMarkedComplete() throws Exception {
        AppController app = loggedIn();
        // The rule change is queued in other_api under its path; the body ends with userId 7001
        // and ruleId "3" as a string.
        app.getAppControllerApi().updateRuleByDriver(app, "3");
        waitFor(() -> "complete".equals(status(app, "other_api", "status", "request = ?", "v11/Eld/updateRuleByDriver")));
        assertTrue(received("v11/Eld/updateRuleByDriver").endsWith("{\"userId\":7001,\"ruleId\":\"3\"}]"));
    }

    @Test
    public void debugLinesAreStoredAndUploadedAndTheScreenTextIsSent() throws Exception {
        AppController app = loggedIn();
        DebugDataRepository repository = new DebugDataRepository(app);
        // Three lines are added in two calls for user 7001, and their storage is awaited before
        // the sync starts.
        app.addDebugData(new ArrayList<>(Arrays.asList("debug speed 0", "engine on")), null);
        app.addDebugData(new ArrayList<>(Arrays.asList("debug second")), null);
        waitFor(() -> repository.getRemainingSyncCount(7001) >= 2);
        app.initiateSyncProcess();
        waitFor(() -> repository.getRemainingSyncCount(7001) == 0);
        // Every stored debug row, as the table view reads it, must carry syncStatus complete.
        for (String stored : repository.getDebugDataForTableView()) {
            assertTrue(stored.contains("\"syncStatus\":\"complete\""));
        }
        String sent = received("v11/Eld/saveDebugData");
        assertTrue(sent.contains("debug speed 0") && sent.contains("engine on") && sent.contains("debug second"));

        ArrayAdapter<String> screen = app.getObdController().getSplashAdapter();
        screen.add("debug on screen");
        // The wait ends when the adapter's last item is "Debug Data Received", which is added
        // after this send.
        new DebugApi(app).sendSeparateDebug(screen);
        waitFor(() -> "Debug Data Received".equals(screen.getItem(screen.getCount() - 1)));
        assertTrue(received("v11/Eld/saveDebugData").contains("debug on screen"));
    }

    @Test
    public void loginAndAppCloseEntriesAreUploadedAndMarkedComplete() throws Exception {
        AppController app = loggedIn();
        // Logging in stored a 'login' audit entry, whose upload is awaited first.
        waitFor(() -> "complete".equals(status(app, "audit_entry", "audit_sync_status", "audit_entry = 'login'")));
        // The next start turns the last run's app-close entry into one to upload.
        new AuditDbHandler(app).auditEntry("closeApp", true);
        app.pushNextAuditLog();
        // ORDER BY audit_id makes row() read the earliest closeApp entry when there are several.
        waitFor(() -> "complete".equals(status(app, "audit_entry", "audit_sync_status", "audit_entry = 'closeApp' ORDER BY audit_id")));
        String sent = received("V11/EventLog/saveAuditLogs");
        // createdBy is sent as text and userId as a number, both 7001.
        assertTrue(sent.contains("\"loginType\":\"login\"") && sent.contains("\"createdBy\":\"7001\",\"userId\":7001")
                && sent.contains("\"loginType\":\"closeApp\""));
    }

    @Test
    public void fleetDeleteAndRawUnidentifiedRowsAreUploadedAndMarkedComplete() throws Exception {
        AppController app = loggedIn();
        // Three queues are filled directly: a fleet row, a delete_data row, and a raw unidentified
        // record with SSID ELD-31.
        ContentValues fleet = new ContentValues();
        fleet.put("truckNo", "TRK-31");
        fleet.put("vin", "1FUJGLDR5CLBP8834");
        fleet.put("data", "{\"vehicleType\":\"truck\",\"make\":\"Volvo\"}");
        new EventDbHandler(app).getWritableDatabase().insert("fleet", null, fleet);
        ContentValues deleted = new ContentValues();
        deleted.put("data", "{\"userId\":7001,\"deletedModule\":\"loadSheet\",\"deletedId\":31}");
        new EventDbHandler(app).getWritableDatabase().insert("delete_data", null, deleted);
        app.getUnidentifiedRawDataHandler().saveUnidentifiedRawData(7001, 501, ELDTypes.IOSIX, "raw record", "pending", "ELD-31");

        // The network comes back: the queues start.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // Every NetworkCallback registered with the shadow ConnectivityManager is told the active
        // network is available, and the wait below expects this to start the queues.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onAvailable(network.getActiveNetwork());
        }
        // delete_data counts as sent once it is empty (status on WHERE 1 returns null), while
        // fleet keeps its row, marked complete.
        waitFor(() -> "complete".equals(status(app, "fleet", "syncStatus", "truckNo = 'TRK-31'"))
                && status(app, "delete_data", "syncStatus", "1") == null
                && app.getUnidentifiedRawDataHandler().getRawDataRemainingSyncCount() == 0);
        // A fleet id above 900000 shows the server's id replaced the local one.
        assertTrue(row(app, "SELECT id FROM fleet WHERE truckNo = 'TRK-31'").getLong("id") > 900000);
        assertTrue(received("v10/fleetInfoActions").contains("\"truckNo\":\"TRK-31\""));
        assertTrue(received("v11/Eld/appDataDeleteDetails").contains("\"deletedId\":31"));
        assertTrue(received("v11/EventLog/saveUnidentifiedJson").contains("\"json\":\"raw record\""));
        // The raw row is read back through the ORM query by its ssid.
        assertEquals("complete", SQLite.select().from(UnidentifiedRawData.class).where(UnidentifiedRawData_Table.ssid.is("ELD-31"))
                .querySingle(FlowManager.getDatabaseForTable(UnidentifiedRawData.class)).getSyncStatus());
    }

    @Test
    public void emptyQueuesSendNothing() throws Exception {
        // The application is taken without logging in, so no login audit entry is queued.
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        String[] paths = {"v11/EventLog/saveEventLog", "V11/EventLog/saveAuditLogs", "v11/Eld/saveDebugData",
                "v11/Eld/saveEventHistoryLog", "v10/fleetInfoActions", "v11/Eld/appDataDeleteDetails"};
        String[] before = new String[paths.length];
        // A snapshot of each path's recorded text before the pushes.
        for (int i = 0; i < paths.length; i++) before[i] = received(paths[i]);
        app.initiateSyncProcess();
        // The audit and debug senders are also called directly, besides initiateSyncProcess.
        new AuditApi(app).sendLog();
        new DebugApi(app).sendLog(new DebugDataRepository(app));
        // When nothing should happen there is nothing to wait on, so the main looper is idled
        // twenty times with 50 ms sleeps, about one second, to let any send finish.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = 0; i < paths.length; i++) assertEquals(before[i], received(paths[i]));
        // The static push flags report "empty", and a null getLog shows that no audit entry is
        // queued.
        assertEquals("empty", Common.pushAuditLog);
        assertEquals("empty", Common.pushDebugDataLog);
        assertNull(new AuditDbHandler(app).getLog());
    }
}
