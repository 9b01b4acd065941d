package com.zenvirio.trucktax.eld.bean;

import android.content.ContentValues;
import android.util.Log;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect;
import com.zenvirio.trucktax.eld.db.gnis.handler.GNISDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.StreamData;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * One ELD event, and the recorder that stores events in EventDbHandler's events table:
 * setOtherReadings prepares an event of a type with extra readings (user, eventComments,
 * malfunctionDiagnosticCode, unidentified, recordOrigin, shippingNumber, ...), initEventEds stores
 * it with the vehicle's readings.
 * Event types and codes: 1 duty status (1 off duty, 2 sleeper berth, 3 driving, 4 on duty not
 * driving), 2 intermediate log, 3 special driving category (1 personal use, 2 yard moves, 0
 * cleared), 4 certification, 5 login/logout, 6 engine power-up/shut-down, 7 malfunction and data
 * diagnostic, 9 the app's own events (exceptions, device (dis)connection, border crossing), 11
 * extra events.
 */
public class EventLogs {
    private static final String TAG = "TruckTaxEld";

    protected final AppController appController;

    private String user = "";
    private int eventType;
    private int eventCode;
    private long eventDateTime;
    // The event setOtherReadings prepares for initEventEds, kept per thread: the one-second loop
    // and the screens record through the same recorder at the same time.
    protected final ThreadLocal<EventType> pendingType = new ThreadLocal<>();
    protected final ThreadLocal<JSONObject> pending = new ThreadLocal<>();

    public EventLogs(AppController appController) {
        this.appController = appController;
    }

    /** An event read back from a stored row. */
    public EventLogs(AppController appController, JSONObject row) {
        this(appController);
        user = row.optString("user", "");
        eventType = row.optInt("eventType");
        eventCode = row.optInt("eventCode");
        eventDateTime = row.optLong("eventDateTime");
    }

    public String getUser() {
        return user;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventCode() {
        return eventCode;
    }

    /** UTC time of the event prepared and not yet stored (0 when none). */
    public long getEventDateTime() {
        return eventDateTime;
    }

    /** [event type, event code] of an EventType. */
    public static int[] typeAndCode(EventType type) {
        switch (type) {
            case OffDuty: case OffDutyAutomatic: case AnnotatedOffDuty: return new int[]{1, 1};
            case SleeperBerth: case SleeperBerthAutomatic: return new int[]{1, 2};
            case Driving: case DrivingAutomatic: case AnnotatedDriving: return new int[]{1, 3};
            case OdNotDriving: case OdNotDrivingAutomatic: case Waiting: return new int[]{1, 4};
            case SpConventionalLocation: case SpUnidentified: return new int[]{2, 1};
            case SpReducedLocation: return new int[]{2, 2};
            case PersonalUse: case PersonalAutomatic: return new int[]{3, 1};
            case YardMoves: case YardMovesAutomatic: return new int[]{3, 2};
            case Default: case DefaultAutomatic: return new int[]{3, 0};
            case DriverCertificationPending: return new int[]{4, 1};
            case DriverCertificationResubmit: return new int[]{4, 2};
            case Login: case LoginAutomatic: return new int[]{5, 1};
            case Logout: case LogoutAutomatic: return new int[]{5, 2};
            case PowerUpConventionalLocation: case DevicePowerUpAutomatic: return new int[]{6, 1};
            case PowerUpReducedLocation: return new int[]{6, 2};
            case ShutDownConventionalLocation: case DeviceShutdownAutomatic: return new int[]{6, 3};
            case ShutDownReducedLocation: return new int[]{6, 4};
            case MalfunctionLogged: return new int[]{7, 1};
            case MalfunctionCleared: return new int[]{7, 2};
            case DataDiagnosticLogged: return new int[]{7, 3};
            case DataDiagnosticCleared: return new int[]{7, 4};
            case Exception: return new int[]{9, 0};
            case BorderCrossingAutomatic: return new int[]{9, 3};
            case DeviceConnectedAutomatic: return new int[]{9, 4};
            case DeviceDisconnectedAutomatic: return new int[]{9, 5};
            case MidNightLast: return new int[]{9, 10};
            case MidNightFirst: return new int[]{9, 11};
            default: return new int[]{11, 0};
        }
    }

    /** 1 for events the ELD records by itself, 2 for the driver's own entries. */
    private static int origin(EventType type) {
        switch (type) {
            case OffDuty: case SleeperBerth: case Driving: case OdNotDriving: case Waiting: case PersonalUse:
            case YardMoves: case Default: case Login: case Logout: case DriverCertificationPending:
            case DriverCertificationResubmit: case Exception: case Extra:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Prepares an event of this type with the extra readings; returns the prepared record, which
     * initEventEds stores.
     */
    public JSONObject setOtherReadings(JSONObject otherReadings, EventType type) {
        int[] tc = typeAndCode(type);
        pendingType.set(type);
        JSONObject record = new JSONObject();
        pending.set(record);
        try {
            Iterator<String> keys = otherReadings.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                record.put(k, otherReadings.get(k));
            }
            if (type == EventType.Exception || type == EventType.Extra) {
                tc[1] = otherReadings.optInt("eventCode", otherReadings.optInt("exceptionCode", tc[1]));
            }
            record.put("eventType", tc[0]);
            record.put("eventCode", tc[1]);
            record.put("eventDateTime", System.currentTimeMillis());
        } catch (Exception e) {
            Log.e(TAG, "setOtherReadings", e);
        }
        eventType = tc[0];
        eventCode = tc[1];
        eventDateTime = record.optLong("eventDateTime");
        return record;
    }

    /** Stores a prepared record with the readings of a cached ELD record. */
    public boolean initEventEds(JSONObject record, StreamData streamData) {
        try {
            record.put("eventDateTime", streamData.getUtcDateTime());
            record.put("vehicleMiles", streamData.getOdometer());
            record.put("vehicleHours", String.valueOf(streamData.getEngineHours()));
            if (!streamData.getVin().isEmpty()) record.put("vin", streamData.getVin());
            record.put("vehicleSpeed", String.valueOf(streamData.getSpeed()));
            if (streamData.getLatitude() != null) record.put("latitude", streamData.getLatitude());
            if (streamData.getLongitude() != null) record.put("longitude", streamData.getLongitude());
        } catch (Exception e) {
            Log.e(TAG, "initEventEds", e);
        }
        return store(record, pendingType.get());
    }

    /** Writes the record as an event row; true when stored. */
    protected boolean store(JSONObject record, EventType type) {
        if (record == null) return false;
        ContentValues cv = new ContentValues();
        long utc = record.optLong("eventDateTime", System.currentTimeMillis());
        long now = System.currentTimeMillis();
        JSONObject driver = driverDetails();
        // A record of the company's unidentified driver ("<companyId>D0") is stored as unidentified too.
        boolean unidentified = record.optBoolean("unidentified", false)
                || (driver.optString("companyId", "0") + "D0").equals(record.optString("user", user()));
        String who = unidentified ? driver.optString("companyId", "0") + "D0" : record.optString("user", user());
        cv.put("user", who);
        cv.put("driverId", driver.optString("driverId", ""));
        cv.put("companyId", driver.optLong("companyId", AppController.companyId));
        cv.put("eventType", record.optInt("eventType"));
        cv.put("eventCode", record.optInt("eventCode"));
        cv.put("recordOrigin", record.optInt("recordOrigin", unidentified ? 4 : type == null ? 1 : origin(type)));
        cv.put("recordStatus", 1);
        cv.put("eventDateTime", utc);
        cv.put("homeTerminalTime", utc + Calculation.getTimeZone(appController).getOffset(utc));
        cv.put("timeZoneId", Calculation.getTimeZone(appController).getID());
        cv.put("vehicleMiles", record.optString("vehicleMiles", "0"));
        cv.put("vehicleHours", record.optString("vehicleHours", "0"));
        cv.put("vehicleSpeed", record.optString("vehicleSpeed", "0"));
        cv.put("latitude", record.optString("latitude", FusedLatLongConnect.getLatitude()));
        cv.put("longitude", record.optString("longitude", FusedLatLongConnect.getLongitude()));
        cv.put("locationDescription", record.optString("locationDescription", "").isEmpty()
                ? placeName(cv.getAsString("latitude"), cv.getAsString("longitude")) : record.optString("locationDescription"));
        cv.put("eventComments", record.optString("eventComments", ""));
        cv.put("shippingNumber", record.optString("shippingNumber", "-"));
        cv.put("vin", record.optString("vin", StEventDutyStatusEds.vin));
        cv.put("ssid", StEventDutyStatusEds.ssid);
        cv.put("time_stamp_utc", utc);
        cv.put("event_source", 1);
        cv.put("diagnosticCode", record.optString("malfunctionDiagnosticCode", ""));
        cv.put("malFuncIndicator", record.optString("malFuncIndicator", "0"));
        cv.put("dataDiagnosticIndicator", record.optString("dataDiagnosticIndicator", "0"));
        cv.put("engineTime", utc);
        cv.put("certificationDate", record.optLong("certificationDate", 0));
        cv.put("createdAt", now);
        cv.put("createdBy", record.optString("createdBy", who));
        cv.put("modifiedAt", now);
        cv.put("modifiedBy", record.optString("modifiedBy", who));
        cv.put("unidentified", unidentified ? 1 : 0);
        long id = new EventDbHandler(appController).insertEvent(cv);
        eventDateTime = 0;
        if (id > 0) appController.pushNextEventLog(); // a stored event starts the upload queue
        return id > 0;
    }

    /** The user the events are written for: the logged-in driver's login id. */
    protected String user() {
        return driverDetails().optString("loginId", "");
    }

    /** The offline place name (GNISDbHandler) of a position; "" when it has no coordinates. */
    private String placeName(String latitude, String longitude) {
        try {
            return new GNISDbHandler(appController).getGeoLocation(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            return "";
        }
    }

    protected JSONObject driverDetails() {
        JSONObject d = appController.getDriverDetails();
        return d == null ? new JSONObject() : d;
    }
}
