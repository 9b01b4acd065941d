/*
 * Queues timed records in SimulatedVehicle's cache, connects the logged-in dashboard, and waits
 * until the app has fetched them, emptied the CacheRecordHandler table and written unidentified
 * events through EventDbHandler. Each test then compares the events against the records'
 * timestamps, newest first, using the "type/code@seconds" form from typeCodeTime. All times are
 * epoch seconds counted back from the present, so the records always lie in the past. Some tests
 * also check that the raw records go out once as UnidentifiedRawData rows, and that the device's
 * own cache ends up empty.
 */
package com.zenvirio.trucktax.eld.obd.cacheData;

import static com.zenvirio.trucktax.eld.obd.EldSteps.app;
import static com.zenvirio.trucktax.eld.obd.EldSteps.connect;
import static com.zenvirio.trucktax.eld.obd.EldSteps.idle;
import static com.zenvirio.trucktax.eld.obd.EldSteps.loggedInDashboard;
import static com.zenvirio.trucktax.eld.obd.EldSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cybenia.config.FlowManager;
import com.cybenia.query.SQLite;
import com.iosix.eldblelib.SimulatedVehicle;
import com.zenvirio.trucktax.eld.HosTestSupport;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.db.eld.handler.CacheRecordHandler;
import com.zenvirio.trucktax.eld.db.eld.table.UnidentifiedRawData;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.obd.OBDController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The records the ELD cached while no phone was linked are fetched on connect, stored,
 * turned into unidentified-driving events and queued as raw data for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedRecordsTest {

    /**
     * Runs after every test. The tests set static SimulatedVehicle fields such as speedKph and
     * recordDelayMs, so the cleanup between tests goes through EldSteps.leave.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    @Test
    public void cachedRecordsAreStoredAndAnalysedIntoUnidentifiedEvents() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // Raw data is turned on here because the raw-data row read back at the end is only
        // asserted in this test.
        app().getPrefManager().update("ENABLE_RAW_DATA", true);
        // t0 is three hours ago in epoch seconds, so the whole 3100-second sequence ends well
        // before now.
        long t0 = System.currentTimeMillis() / 1000 - 3 * 3600;
        SimulatedVehicle.addCachedRecord("Poweron", t0);
        SimulatedVehicle.addCachedRecord("Engineon", t0 + 60);
        // Each record takes whatever speed is set when it is added, so the speed is set to 72
        // before Motionstart and back to 0 before Motionstop. The Motionstart event's vehicleSpeed
        // of "72" below depends on this order.
        SimulatedVehicle.speedKph = 72;
        SimulatedVehicle.addCachedRecord("Motionstart", t0 + 120);
        SimulatedVehicle.speedKph = 0;
        SimulatedVehicle.addCachedRecord("Motionstop", t0 + 3000);
        SimulatedVehicle.addCachedRecord("Engineoff", t0 + 3100);
        connect(dashboard);

        EventDbHandler events = new EventDbHandler(app());
        // Five records produce three events, because Poweron and Motionstop add none to this list.
        // The wait also requires an empty cache table, so analysis has consumed every stored
        // record before the asserts run.
        waitFor(() -> events.getUnidentifiedEvents().size() == 3 && new CacheRecordHandler(app()).getCacheRecords(0, 0).isEmpty());
        List<JSONObject> unidentified = events.getUnidentifiedEvents(); // newest first
        // The newest event is the Engineoff at t0+3100, which reads as 6/3.
        assertEquals("6/3@" + (t0 + 3100), typeCodeTime(unidentified.get(0)));
        assertEquals("1/3@" + (t0 + 120), typeCodeTime(unidentified.get(1)));
        assertEquals("72", unidentified.get(1).optString("vehicleSpeed"));
        assertTrue(unidentified.get(1).optString("locationDescription").endsWith("NY New York")); // the place name of its position
        assertEquals("6/1@" + (t0 + 60), typeCodeTime(unidentified.get(2)));

        // The single fetch is queued as one raw-data entry that carries the device's id as ssid
        // and the company's id.
        JSONObject raw = app().getUnidentifiedRawDataHandler().getNextSyncUnidentifiedRawDataJson();
        assertEquals(SimulatedVehicle.deviceId, raw.getString("ssid"));
        assertEquals(501, raw.getInt("companyId"));
        String[] records = raw.getString("json").split("\n"); // the fetch's records, one a line
        assertEquals(5, records.length);
        // Each line starts with "Record: " and ends with its 1-based place in the fetch. For
        // example, the third line ends with ",3".
        for (int i = 0; i < 5; i++) assertTrue(records[i].startsWith("Record: ") && records[i].endsWith("," + (i + 1)));
    }

    @Test
    public void twelveRecordsOfATwoHourDriveAreFetchedWholeWithHourlyIntermediateEvents() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // This is a two-hour drive of twelve cached records. Periodic records come every 900
        // seconds, from t0+960 to t0+7260.
        long t0 = System.currentTimeMillis() / 1000 - 3 * 3600;
        SimulatedVehicle.addCachedRecord("Engineon", t0);
        SimulatedVehicle.speedKph = 72;
        SimulatedVehicle.addCachedRecord("Motionstart", t0 + 60);
        for (int i = 1; i <= 8; i++) SimulatedVehicle.addCachedRecord("Periodic", t0 + 60 + i * 900);
        SimulatedVehicle.speedKph = 0;
        SimulatedVehicle.addCachedRecord("Motionstop", t0 + 7320);
        SimulatedVehicle.addCachedRecord("Engineoff", t0 + 7380);
        connect(dashboard);

        EventDbHandler events = new EventDbHandler(app());
        waitFor(() -> events.getUnidentifiedEvents().size() == 5 && new CacheRecordHandler(app()).getCacheRecords(0, 0).isEmpty());
        StringBuilder stamps = new StringBuilder();
        for (JSONObject event : events.getUnidentifiedEvents()) stamps.append(typeCodeTime(event)).append(' ');
        // Only every fourth periodic record becomes a 2/1 event: t0+3660 is 3600 seconds after the
        // Motionstart at t0+60, and t0+7260 is 3600 seconds after that. The other six periodic
        // records and Motionstop add nothing, which leaves five events.
        assertEquals("6/3@" + (t0 + 7380) + " 2/1@" + (t0 + 7260) + " 2/1@" + (t0 + 3660) + " 1/3@" + (t0 + 60)
                + " 6/1@" + t0 + " ", stamps.toString());
    }

    @Test
    public void aCacheOfOneRecordIsFetchedAndAnalysed() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // This is the smallest cache: one Engineon record an hour ago must still be fetched and
        // give one 6/1 event.
        long t0 = System.currentTimeMillis() / 1000 - 3600;
        SimulatedVehicle.addCachedRecord("Engineon", t0);
        connect(dashboard);

        EventDbHandler events = new EventDbHandler(app());
        waitFor(() -> events.getUnidentifiedEvents().size() == 1 && new CacheRecordHandler(app()).getCacheRecords(0, 0).isEmpty());
        assertEquals("6/1@" + t0, typeCodeTime(events.getUnidentifiedEvents().get(0)));
    }

    @Test
    public void aCompletedFetchLeavesNoCachedRecordsOnTheEldAndTheNextConnectionAddsNoRawData() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        app().getPrefManager().update("ENABLE_RAW_DATA", true);
        long t0 = System.currentTimeMillis() / 1000 - 3600;
        SimulatedVehicle.addCachedRecord("Engineon", t0);
        SimulatedVehicle.addCachedRecord("Engineoff", t0 + 60);
        OBDController obd = connect(dashboard);

        EventDbHandler events = new EventDbHandler(app());
        waitFor(() -> events.getUnidentifiedEvents().size() == 2 && new CacheRecordHandler(app()).getCacheRecords(0, 0).isEmpty());
        // The records are deleted on the device as well as in the app, so a second connection
        // finds nothing to fetch.
        assertTrue(SimulatedVehicle.cachedRecords.isEmpty());
        // This is the baseline count of raw-data rows after the first fetch.
        int rows = rawDataRows();

        obd.disconnectELD();
        View connect = dashboard.findViewById(R.id.dash_con_eld);
        // After the disconnect, the dashboard's connect button becomes visible again. Clicking it
        // reconnects, and the test waits until the controller streams once more.
        waitFor(() -> connect.getVisibility() == View.VISIBLE);
        connect.performClick();
        waitFor(() -> obd.getStreaming());
        // Three idle seconds give any second fetch time to run before the row count is compared.
        idle(3000);
        // An equal count shows the reconnection queued no new raw data.
        assertEquals(rows, rawDataRows());
    }

    @Test
    public void aRecordAnsweredAfterTheNextBufferRecordIsStillFetchedBeforeTheEldDeletesIt() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        long t0 = System.currentTimeMillis() / 1000 - 3600;
        SimulatedVehicle.addCachedRecord("Engineon", t0);
        SimulatedVehicle.addCachedRecord("Engineoff", t0 + 60);
        SimulatedVehicle.addCachedRecord("Engineon", t0 + 120);
        SimulatedVehicle.recordDelayMs = 1500; // a slow link: each record comes after the next buffer record
        connect(dashboard);

        EventDbHandler events = new EventDbHandler(app());
        // The test waits on the device cache instead of an event count. With delayed answers, the
        // events can lag behind the fetch.
        waitFor(() -> SimulatedVehicle.cachedRecords.isEmpty() && new CacheRecordHandler(app()).getCacheRecords(0, 0).isEmpty());
        // The idle lets analysis of the last late answer finish.
        idle(3000);
        // All three records become events, newest first, even though each answer arrives after the
        // next buffer record.
        assertEquals("6/1@" + (t0 + 120) + " 6/3@" + (t0 + 60) + " 6/1@" + t0 + " ", stamps(events));
    }

    @Test
    public void idleIsStampedAfterEitherEngineOffTypeButNotWhileOnDutyNotDriving() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        // This puts the driver on duty not driving before the cached records are analysed.
        HosTestSupport.tap(dashboard.findViewById(R.id.dash_dos_on));
        long t0 = System.currentTimeMillis() / 1000 - 3 * 3600;
        SimulatedVehicle.addCachedRecord("Engineon", t0);
        SimulatedVehicle.addCachedRecord("Motionstop", t0 + 60);
        SimulatedVehicle.addCachedRecord("Periodic", t0 + 900); // still on duty not driving: no stamp
        SimulatedVehicle.addCachedRecord("Motionstart", t0 + 1200);
        SimulatedVehicle.addCachedRecord("Motionstop", t0 + 1300);
        SimulatedVehicle.addCachedRecord("Engineoff2", t0 + 1400);
        SimulatedVehicle.addCachedRecord("Engineon2", t0 + 2000); // idle before the engine-off: not driving
        connect(dashboard);

        EventDbHandler events = new EventDbHandler(app());
        // It waits for at least five events. The exact list compare below then rejects any extra
        // one.
        waitFor(() -> events.getUnidentifiedEvents().size() >= 5 && new CacheRecordHandler(app()).getCacheRecords(0, 0).isEmpty());
        // The two Motionstop records and the Periodic at t0+900 add no events. A 1/4 is stamped
        // one second before the Engineoff2 at t0+1400, at t0+1399. Engineon2 at t0+2000 gives 6/1
        // like Engineon.
        assertEquals("6/1@" + (t0 + 2000) + " 6/3@" + (t0 + 1400) + " 1/4@" + (t0 + 1399) + " 1/3@" + (t0 + 1200)
                + " 6/1@" + t0 + " ", stamps(events));
    }

    /**
     * This joins every unidentified event, newest first, as "type/code@seconds " with a trailing
     * space after each one.
     */
    private static String stamps(EventDbHandler events) {
        StringBuilder stamps = new StringBuilder();
        for (JSONObject event : events.getUnidentifiedEvents()) stamps.append(typeCodeTime(event)).append(' ');
        return stamps.toString();
    }

    /**
     * This counts every row of the UnidentifiedRawData table, whatever its sync state.
     */
    private static int rawDataRows() {
        return SQLite.select().from(UnidentifiedRawData.class).queryList(FlowManager.getDatabaseForTable(UnidentifiedRawData.class)).size();
    }

    private static String typeCodeTime(JSONObject event) {
        // eventDateTime is in milliseconds and is cut to whole seconds to match the record times.
        // For example, type 6, code 3 and 1700000000500 give "6/3@1700000000".
        return event.optInt("eventType") + "/" + event.optInt("eventCode") + "@" + event.optLong("eventDateTime") / 1000;
    }
}
