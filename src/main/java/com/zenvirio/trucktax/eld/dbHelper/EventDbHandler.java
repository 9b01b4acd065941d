package com.zenvirio.trucktax.eld.dbHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.bean.EventLogs;
import com.zenvirio.trucktax.eld.bean.enums.EventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import static com.zenvirio.eld.util.Constants.ONE_DAY;

/**
 * The app's main database "truckTaxEld" and its event store. Every helper that opens this file
 * (AuditDbHandler, FaultCodeHelper, LoginWidgetHandler and the row stores) calls
 * {@link #createTables} from its onCreate, so a fresh install gets every table whichever opens it
 * first.
 * Event rows: eventSeqId is the local id, serverSeqId the server's id once synced; syncStatus is
 * 'pending' (to upload), 'update' (edited, to upload again), 'complete' or 'error'.
 */
public class EventDbHandler extends SQLiteOpenHelper {
    static final String TAG = "TruckTaxEld";
    public static final String EVENTS = "events";
    public static final String EDIT_HISTORY = "edit_history";

    private final AppController appController;

    public EventDbHandler(AppController appController) {
        super(appController, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
        this.appController = appController;
    }

    /** Creates every table of "truckTaxEld" that is still missing. */
    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EVENTS + " (eventSeqId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " serverSeqId INTEGER DEFAULT 0, user TEXT, driverId TEXT, companyId INTEGER, eventType INTEGER,"
                + " eventCode INTEGER, recordOrigin INTEGER, recordStatus INTEGER DEFAULT 1, eventDateTime INTEGER,"
                + " homeTerminalTime INTEGER, timeZoneId TEXT, vehicleMiles TEXT, vehicleHours TEXT, vehicleSpeed TEXT,"
                + " accumEngineMiles TEXT, accumEngineHours TEXT, latitude TEXT, longitude TEXT, locationDescription TEXT,"
                + " distanceCordinates TEXT, eventComments TEXT, shippingNumber TEXT DEFAULT '-', vin TEXT, ssid TEXT,"
                + " sequence_number INTEGER, time_stamp_utc INTEGER, event_source INTEGER, malFuncIndicator TEXT,"
                + " dataDiagnosticIndicator TEXT, diagnosticCode TEXT, activeStatus TEXT DEFAULT '1',"
                + " annotateStatus TEXT DEFAULT '0', certificationDate INTEGER DEFAULT 0, engineTime INTEGER,"
                + " eventResequenceId INTEGER DEFAULT 0, createdAt INTEGER, createdBy TEXT, modifiedAt INTEGER,"
                + " modifiedBy TEXT, unidentified INTEGER DEFAULT 0, syncStatus TEXT DEFAULT 'pending',"
                + " reqTimestamp INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EDIT_HISTORY + " (eventSeqTempId INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " localSeqId INTEGER DEFAULT 0, eventSeqId INTEGER DEFAULT 0, type TEXT, request TEXT, syncStatus TEXT DEFAULT 'pending',"
                + " reqTimestamp INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS audit_entry (audit_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "audit_entry TEXT, audit_time BIGINT, audit_time_readable TEXT, audit_sync_status TEXT)");
        db.execSQL(FaultCodeTable.CREATE_FAULT_CODES);
        db.execSQL("CREATE TABLE IF NOT EXISTS users (userId TEXT PRIMARY KEY, loginId TEXT, companyId TEXT,"
                + " firstName TEXT, lastName TEXT, loginStatus TEXT, unitOfMeasure TEXT, mode TEXT, details TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS other_api (id INTEGER PRIMARY KEY AUTOINCREMENT, request TEXT,"
                + " parameters TEXT, status TEXT DEFAULT 'pending', createdAt INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS delete_data (seqId INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,"
                + " syncStatus TEXT DEFAULT 'pending', createdAt INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS dvir_form (id INTEGER PRIMARY KEY AUTOINCREMENT, truckNo TEXT,"
                + " data TEXT, syncStatus TEXT DEFAULT 'pending', createdAt INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS support_details (id INTEGER PRIMARY KEY, details TEXT, version TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS debug_data (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,"
                + " syncId TEXT, syncStatus TEXT DEFAULT 'pending', createdAt INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fleet (seqNo INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER DEFAULT 0,"
                + " truckNo TEXT, vin TEXT, type TEXT, data TEXT, syncStatus TEXT DEFAULT 'pending', createdAt INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS load_sheet (id INTEGER PRIMARY KEY, data TEXT, syncStatus TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS states (id INTEGER PRIMARY KEY AUTOINCREMENT, countryId INTEGER,"
                + " countryCode TEXT, countryName TEXT, stateCode TEXT, stateName TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    // ---- rows ----

    /** The cursor's current row as JSON, numbers kept as numbers. */
    static JSONObject rowToJson(Cursor c) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < c.getColumnCount(); i++) {
                int t = c.getType(i);
                if (t == Cursor.FIELD_TYPE_INTEGER) o.put(c.getColumnName(i), c.getLong(i));
                else if (t == Cursor.FIELD_TYPE_FLOAT) o.put(c.getColumnName(i), c.getDouble(i));
                else if (t == Cursor.FIELD_TYPE_STRING) o.put(c.getColumnName(i), c.getString(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "rowToJson", e);
        }
        return o;
    }

    static ArrayList<JSONObject> rows(SQLiteDatabase db, String sql, String... args) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) list.add(rowToJson(c));
        } catch (Exception e) {
            Log.e(TAG, sql, e);
        }
        return list;
    }

    static JSONObject row(SQLiteDatabase db, String sql, String... args) {
        ArrayList<JSONObject> l = rows(db, sql, args);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Where-clause of the logged-in driver's own rows; its one parameter is his login id (loginId()). */
    private static final String OWN = "unidentified = 0 AND user = ?";

    /** Login id of the logged-in driver, "" when none. */
    private String loginId() {
        JSONObject driver = appController.getDriverDetails();
        return driver == null ? "" : driver.optString("loginId", "");
    }

    private JSONObject lastEvent(String where, String... args) {
        return row(getReadableDatabase(), "SELECT * FROM " + EVENTS + " WHERE " + where
                + " ORDER BY eventDateTime DESC, eventSeqId DESC LIMIT 1", args);
    }

    /** Stores one event; returns its local id, or -1. */
    public long insertEvent(ContentValues cv) {
        try {
            return getWritableDatabase().insertOrThrow(EVENTS, null, cv);
        } catch (Exception e) {
            Log.e(TAG, "insertEvent", e);
            return -1;
        }
    }

    // ---- log report ----

    public boolean hasEventLogs(String date) {
        long start = Long.parseLong(date);
        return !getHoursOfDay(start, null).isEmpty();
    }

    private ArrayList<JSONObject> getHoursOfDay(long start, String eventType) {
        String sql = "SELECT * FROM " + EVENTS + " WHERE " + OWN + " AND recordStatus = 1"
                + " AND homeTerminalTime BETWEEN ? AND ? AND (? = '' OR eventType = ?)"
                + " ORDER BY homeTerminalTime, eventSeqId";
        return rows(getReadableDatabase(), sql, loginId(), String.valueOf(start), String.valueOf(start + ONE_DAY - 1),
                eventType == null ? "" : eventType, eventType == null ? "" : eventType);
    }

    /** The driver's events of the day starting at date (home terminal ms), as report rows. */
    public ArrayList<JSONObject> getEventLogsByDate(long date) {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (JSONObject r : getHoursOfDay(date, null)) {
            try {
                JSONObject o = new JSONObject();
                long ht = r.optLong("homeTerminalTime");
                int type = r.optInt("eventType"), code = r.optInt("eventCode");
                o.put("eventSeqId", r.optLong("eventSeqId"));
                o.put("homeTerminalTime", ht);
                o.put("time", String.format(java.util.Locale.US, "%02d:%02d:%02d",
                        (ht % ONE_DAY) / 3600000L, (ht % 3600000L) / 60000L, (ht % 60000L) / 1000L));
                o.put("eventType", type);
                o.put("eventCode", code);
                o.put("eType", eventName(type, code));
                o.put("showRecord", type != 2);
                o.put("odoMeter", decimalOrZero(r.optString("vehicleMiles")));
                o.put("engHours", decimalOrZero(r.optString("vehicleHours")));
                o.put("origin", originName(r.optInt("recordOrigin")));
                String loc = r.optString("locationDescription", "");
                o.put("location", loc.isEmpty() ? "Location not available" : loc);
                o.put("eComments", r.optString("eventComments", ""));
                o.put("shippingNumber", r.optString("shippingNumber", "-"));
                o.put("timeZoneId", r.optString("timeZoneId", ""));
                o.put("ssid", r.optString("ssid", ""));
                o.put("vin", r.optString("vin", ""));
                list.add(o);
            } catch (Exception e) {
                Log.e(TAG, "getEventLogsByDate", e);
            }
        }
        return list;
    }

    private static String decimalOrZero(String s) {
        try {
            return String.valueOf(Math.max(0, Double.parseDouble(s)));
        } catch (Exception e) {
            return "0";
        }
    }

    static String originName(int origin) {
        switch (origin) {
            case 1: return "Auto";
            case 2: return "Driver";
            case 3: return "Carrier";
            case 4: return "Unidentified";
            default: return "System";
        }
    }

    static String eventName(int type, int code) {
        switch (type) {
            case 1: return code == 1 ? "Off Duty" : code == 2 ? "Sleeper Berth" : code == 3 ? "Driving" : "On Duty";
            case 2: return "Intermediate Log";
            case 3: return code == 1 ? "Personal Use" : code == 2 ? "Yard Moves" : "PC/YM Cleared";
            case 4: return "Self Certification";
            case 5: return code == 1 ? "Login" : "Logout";
            case 6: return code <= 2 ? "Engine Power Up" : "Engine Shut Down";
            case 7: return code == 1 ? "Malfunction Logged" : code == 2 ? "Malfunction Cleared"
                    : code == 3 ? "Data Diagnostic Logged" : "Data Diagnostic Cleared";
            default: return "Other";
        }
    }

    /** Duty-status rows (event type 1) of the day starting at date, after the one carried into it from before. */
    public ArrayList<JSONObject> getHoursOfService(long date) {
        ArrayList<JSONObject> list = getDutyStatusLogs(date, date + ONE_DAY - 1);
        list.removeIf(o -> o.optInt("eventType") != 1);
        return list;
    }

    /** Code of the latest exception event (event type 9) of the last day, or 0. */
    public int getExceptionCode() {
        JSONObject o = lastEvent("eventType = 9 AND eventDateTime > ?",
                String.valueOf(System.currentTimeMillis() - ONE_DAY));
        return o == null ? 0 : o.optInt("eventCode");
    }

    public boolean hasUnidentifiedLogs() {
        return lastEvent("unidentified = 1 AND recordStatus = 1") != null;
    }

    /** True while a malfunction (true) or a data diagnostic (false) is logged and not cleared. */
    public boolean hasMalfunctionLogs(boolean malfunction) {
        JSONObject o = lastEvent("eventType = 7 AND eventCode IN (?, ?)",
                malfunction ? "1" : "3", malfunction ? "2" : "4");
        return o != null && o.optInt("eventCode") == (malfunction ? 1 : 3);
    }

    /**
     * Stores the server's events of a day (GetDriverDutyForDayPojo list) as synced rows, under the
     * server's user (the logged-in driver's when it names none); those of the company's unidentified
     * driver ("<companyId>D0") as unidentified. The server's odometer comes in kilometres, as it is kept.
     */
    public void saveEventInfoV11(List<?> list) {
        SQLiteDatabase db = getWritableDatabase();
        Gson gson = new Gson();
        String unidentified = (appController.getDriverDetails() == null ? String.valueOf(AppController.companyId)
                : appController.getDriverDetails().optString("companyId", "0")) + "D0";
        for (Object item : list) {
            try {
                JSONObject o = new JSONObject(gson.toJson(item));
                String serverId = o.optString("eventSeqId", "0");
                db.delete(EVENTS, "serverSeqId = ? AND serverSeqId > 0", new String[]{serverId});
                ContentValues cv = new ContentValues();
                cv.put("serverSeqId", o.optLong("eventSeqId"));
                cv.put("user", o.optString("userName", "").isEmpty() ? loginId() : o.optString("userName"));
                cv.put("unidentified", unidentified.equals(o.optString("userName")) ? 1 : 0);
                cv.put("eventType", o.optInt("eventType"));
                cv.put("eventCode", o.optInt("eventCode"));
                cv.put("recordOrigin", o.optInt("recordOrigin", 1));
                cv.put("recordStatus", o.optInt("recordStatus", 1));
                cv.put("homeTerminalTime", o.optLong("homeTerminalString", o.optLong("homeTerminalTime")));
                cv.put("eventDateTime", o.optLong("eventDateTimeString", o.optLong("eventDateTime")));
                for (String k : new String[]{"vehicleMiles", "vehicleHours", "locationDescription", "eventComments",
                        "timeZoneId", "ssid", "vin", "latitude", "longitude", "accumEngineMiles", "accumEngineHours"}) {
                    if (o.has(k)) cv.put(k, o.optString(k));
                }
                cv.put("shippingNumber", o.optString("shippingNumber", "-"));
                cv.put("createdAt", System.currentTimeMillis());
                cv.put("syncStatus", "complete");
                db.insert(EVENTS, null, cv);
            } catch (Exception e) {
                Log.e(TAG, "saveEventInfoV11", e);
            }
        }
    }

    /**
     * Drops the rows that were on the server before a pull started at since (reqTimestamp is when a
     * row was synced), before they are pulled again; rows synced while the pull runs stay.
     */
    public void clearSyncedData(long since) {
        getWritableDatabase().delete(EVENTS, "syncStatus = ? AND reqTimestamp < ?", new String[]{"complete", String.valueOf(since)});
    }

    // ---- counters and device ----

    /** 1 after an engine shut-down (or before any engine event), 0 after a power-up. */
    public int getLastEngineShutdownStatus() {
        JSONObject o = lastEvent("eventType = 6 AND " + OWN, loginId());
        return o == null || o.optInt("eventCode") >= 3 ? 1 : 0;
    }

    /**
     * While the last duty status is driving: [time the next intermediate log counts from (the
     * last intermediate log, else the start of driving), 1]; otherwise [0, 0].
     */
    public long[] getLastIntermediateStatus() {
        JSONObject ds = lastEvent("eventType = 1 AND " + OWN, loginId());
        if (ds == null || ds.optInt("eventCode") != 3) return new long[]{0L, 0L};
        JSONObject im = lastEvent("eventType = 2 AND " + OWN, loginId());
        long from = ds.optLong("eventDateTime");
        return new long[]{im == null ? from : Math.max(from, im.optLong("eventDateTime")), 1L};
    }

    /** Time of the last device connected ("1") or disconnected ("0") event, or -1. */
    public long getLastConnectionDisconnectionTimeStamp(String connected) {
        JSONObject o = lastEvent("eventType = 9 AND eventCode = ?", "1".equals(connected) ? "4" : "5");
        return o == null ? -1 : o.optLong("eventDateTime");
    }

    public boolean isCurrentDutyStatusDriving() {
        return getLastDutyStatus()[0] == 3;
    }

    /** [eventCode, recordOrigin] of the last duty status, [1, 0] (off duty) when none. */
    public int[] getLastDutyStatus() {
        JSONObject o = lastEvent("eventType = 1 AND " + OWN, loginId());
        return o == null ? new int[]{1, 0} : new int[]{o.optInt("eventCode"), o.optInt("recordOrigin")};
    }

    /** True while the driver's last duty status is off duty and began after his last Login event. */
    public boolean isOffDutySinceLogin() {
        JSONObject ds = lastEvent("eventType = 1 AND " + OWN, loginId());
        JSONObject login = lastEvent("eventType = 5 AND eventCode = 1 AND " + OWN, loginId());
        return ds != null && ds.optInt("eventCode") == 1 && (login == null || ds.optLong("eventDateTime") >= login.optLong("eventDateTime"));
    }

    /** Code of the last special driving category (1 personal use, 2 yard moves, 0 none). */
    public String getLastModeOfDriving() {
        JSONObject o = lastEvent("eventType = 3");
        return o == null ? "0" : String.valueOf(o.optInt("eventCode"));
    }

    /** [eventCode, diagnosticCode] of the last engine-synchronisation event, ["", ""] when none. */
    public Pair<String, String> getLatestEntryForEngineSync() {
        JSONObject o = lastEvent("eventType = 7 AND diagnosticCode IN ('2', 'E')");
        return o == null ? new Pair<>("", "") : new Pair<>(String.valueOf(o.optInt("eventCode")), o.optString("diagnosticCode"));
    }

    /** True unless the last malfunction (or data diagnostic) of this code is logged and not cleared. */
    public boolean hasMalfunctionCleared(boolean malfunction, String code) {
        JSONObject o = lastEvent("eventType = 7 AND diagnosticCode = ? AND eventCode IN (?, ?)",
                code, malfunction ? "1" : "3", malfunction ? "2" : "4");
        return o == null || o.optInt("eventCode") == (malfunction ? 2 : 4);
    }

    /** Time of the last malfunction (or data diagnostic) logged with this code, 0 when none. */
    public long getLastMalfunctionLogged(boolean malfunction, String code) {
        JSONObject o = lastEvent("eventType = 7 AND diagnosticCode = ? AND eventCode = ?", code, malfunction ? "1" : "3");
        return o == null ? 0L : o.optLong("eventDateTime");
    }

    /** True when an unidentified event of this type is already stamped at this UTC time. */
    public boolean stampExist(long utcTime, EventType eventType, long companyId) {
        int[] tc = EventLogs.typeAndCode(eventType);
        return lastEvent("eventDateTime = ? AND eventType = ? AND eventCode = ? AND companyId = ?",
                String.valueOf(utcTime), String.valueOf(tc[0]), String.valueOf(tc[1]), String.valueOf(companyId)) != null;
    }

    /** True when the event held by the recorder is already stored. */
    public boolean checkDuplicateForCache(EventLogs event) {
        if (event.getEventDateTime() <= 0) return false;
        return lastEvent("eventDateTime = ? AND eventType = ? AND eventCode = ?", String.valueOf(event.getEventDateTime()),
                String.valueOf(event.getEventType()), String.valueOf(event.getEventCode())) != null;
    }

    /**
     * The driver's duty statuses (event type 1) and exception events (type 9) from fromHT to toHT
     * (home terminal ms), with the last duty status before fromHT, in time order.
     */
    public ArrayList<JSONObject> getDutyStatusLogs(long fromHT, long toHT) {
        String where = " WHERE " + OWN + " AND recordStatus = 1 AND eventType IN (1, 9)";
        ArrayList<JSONObject> list = rows(getReadableDatabase(), "SELECT * FROM " + EVENTS + where
                + " AND eventType = 1 AND homeTerminalTime < ? ORDER BY homeTerminalTime DESC, eventSeqId DESC LIMIT 1",
                loginId(), String.valueOf(fromHT));
        list.addAll(rows(getReadableDatabase(), "SELECT * FROM " + EVENTS + where
                + " AND homeTerminalTime BETWEEN ? AND ? ORDER BY homeTerminalTime, eventSeqId",
                loginId(), String.valueOf(fromHT), String.valueOf(toHT)));
        return list;
    }

    /** Unidentified events not yet accepted or rejected, newest first. */
    public ArrayList<JSONObject> getUnidentifiedEvents() {
        return rows(getReadableDatabase(), "SELECT * FROM " + EVENTS
                + " WHERE unidentified = 1 AND recordStatus = 1 ORDER BY eventDateTime DESC");
    }

    // ---- edit history ----

    /** Oldest pending edit not tried in the last minute, with eventSeqTempId; null when none. */
    public JSONObject getEditHistoryLogDataV11() {
        JSONObject r = row(getReadableDatabase(), "SELECT * FROM " + EDIT_HISTORY
                + " WHERE syncStatus = 'pending' AND reqTimestamp < ? ORDER BY eventSeqTempId LIMIT 1",
                String.valueOf(System.currentTimeMillis() - 60000L));
        if (r == null) return null;
        try {
            JSONObject o = new JSONObject(r.optString("request", "{}"));
            o.put("eventSeqTempId", r.optLong("eventSeqTempId"));
            o.put("eventSeqId", r.optLong("eventSeqId"));
            o.put("type", r.optString("type"));
            ContentValues cv = new ContentValues();
            cv.put("reqTimestamp", System.currentTimeMillis());
            getWritableDatabase().update(EDIT_HISTORY, cv, "eventSeqTempId = ?", new String[]{r.optString("eventSeqTempId")});
            return o;
        } catch (Exception e) {
            Log.e(TAG, "getEditHistoryLogData", e);
            return null;
        }
    }

    /** Number of pending edits getEditHistoryLogDataV11 would hand out now (it marks the one it hands out). */
    public long getEditHistoryRemainingSyncCount() {
        return android.database.DatabaseUtils.queryNumEntries(getReadableDatabase(), EDIT_HISTORY,
                "syncStatus = 'pending' AND reqTimestamp < ?", new String[]{String.valueOf(System.currentTimeMillis() - 60000L)});
    }

    private void setHistoryStatus(String where, String arg, String status) {
        ContentValues cv = new ContentValues();
        cv.put("syncStatus", status);
        getWritableDatabase().update(EDIT_HISTORY, cv, where, new String[]{arg});
    }

    private void setServerId(String localId, String serverId) {
        ContentValues cv = new ContentValues();
        cv.put("serverSeqId", Long.parseLong(serverId));
        cv.put("syncStatus", "complete");
        cv.put("reqTimestamp", System.currentTimeMillis());
        getWritableDatabase().update(EVENTS, cv, "eventSeqId = ?", new String[]{localId});
    }

    /** The server saved edit tempId; its local event now has the server id seqId. */
    public void updateEventLog(String tempId, String seqId, String originalSeqId) {
        setHistoryStatus("eventSeqTempId = ?", tempId, "complete");
        JSONObject h = row(getReadableDatabase(), "SELECT * FROM " + EDIT_HISTORY + " WHERE eventSeqTempId = ?", tempId);
        if (h != null && h.optLong("localSeqId") > 0) setServerId(h.optString("localSeqId"), seqId);
    }

    /** The server split event seqId into the events of array ({eventSeqId, eventSeqTempId}). */
    public void updateSplitList(String seqId, JSONArray array) {
        setHistoryStatus("eventSeqId = ?", seqId, "complete");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && o.optLong("eventSeqTempId") > 0 && o.optLong("eventSeqId") > 0) {
                setServerId(o.optString("eventSeqTempId"), o.optString("eventSeqId"));
            }
        }
    }

    /** The server deleted event seqId; the local row goes too. */
    public void updateDeletedEventLog(String tempId, String seqId) {
        setHistoryStatus("eventSeqTempId = ?", tempId, "complete");
        getWritableDatabase().delete(EVENTS, "serverSeqId = ?", new String[]{seqId});
    }

    /** The server saved nothing for this request; it is not sent again. */
    public void updateEditHistory(JSONObject request) {
        setHistoryStatus("eventSeqTempId = ?", request.optString("eventSeqTempId"), "error");
    }

    /** The request timed out; it is sent again after a minute. */
    public void updateAsTimedOut(String eventSeqTempId) {
        ContentValues cv = new ContentValues();
        cv.put("reqTimestamp", System.currentTimeMillis());
        getWritableDatabase().update(EDIT_HISTORY, cv, "eventSeqTempId = ?", new String[]{eventSeqTempId});
    }
}
