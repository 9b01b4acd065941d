package com.zenvirio.trucktax.eld.bean;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.DiagnosticEvents;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.OBDController;

import org.json.JSONObject;

/**
 * Builds and stores the ELD events the app logs. The VIN and SSID of the connected ELD are kept
 * here for every event and debug record. setOtherReadings prepares an event, initEventEds stores
 * it with the live readings of OBDController and the phone's position (an event that carries its
 * own odometer keeps its own readings).
 */
public class StEventDutyStatusEds extends EventLogs {
    public static String vin = "";
    public static String ssid = "";

    private final DiagnosticEvents diagnose;
    private String user = "";
    private String createdBy = "";
    private String modifiedBy = "";
    private int malFuncCounter;
    private int ddeIndicatorCounter;
    private boolean malFuncIndicator;

    public StEventDutyStatusEds(AppController appController) {
        super(appController);
        diagnose = new DiagnosticEvents(appController);
    }

    public DiagnosticEvents getDiagnose() {
        return diagnose;
    }

    /** Prepares an event of this type; initEventEds stores it. */
    @Override
    public JSONObject setOtherReadings(JSONObject otherReadings, EventType type) {
        return super.setOtherReadings(otherReadings == null ? new JSONObject() : otherReadings, type);
    }

    /** Stores the prepared event with the live readings, unless it has its own; [0] is true when it was stored. */
    public boolean[] initEventEds() {
        JSONObject record = pending.get();
        pending.remove();
        if (record == null) return new boolean[]{false};
        try {
            OBDController obd = appController.getObdController();
            if (obd != null && obd.getConnected() && !record.has("vehicleMiles")) {
                record.put("vehicleMiles", obd.getEngineMiles());
                record.put("vehicleHours", String.valueOf(obd.getEngineHours()));
                record.put("vehicleSpeed", String.valueOf(obd.getSpeed()));
                // The ELD's position when it has a fix; otherwise the phone's (FusedLatLongConnect).
                if (!"-".equals(obd.getLat()) && !"-".equals(obd.getLon()) && !record.has("latitude")) {
                    record.put("latitude", obd.getLat());
                    record.put("longitude", obd.getLon());
                }
            }
            if (!createdBy.isEmpty() && !record.has("createdBy")) record.put("createdBy", createdBy);
            if (!modifiedBy.isEmpty() && !record.has("modifiedBy")) record.put("modifiedBy", modifiedBy);
            record.put("malFuncIndicator", malFuncIndicator ? "1" : "0");
            record.put("dataDiagnosticIndicator", ddeIndicatorCounter > 0 ? "1" : "0");
        } catch (Exception e) {
            android.util.Log.e("TruckTaxEld", "initEventEds", e);
        }
        return new boolean[]{store(record, pendingType.get())};
    }

    /**
     * Before a duty status is logged: writes the engine power-up or shut-down event the ELD's
     * engine state calls for, when the last stored one says otherwise.
     */
    public void checkEngineUpOrShutDownEntry() {
        OBDController obd = appController.getObdController();
        if (obd == null || !obd.getConnected()) return;
        JSONObject keep = pending.get();
        int lastShutdown = new EventDbHandler(appController).getLastEngineShutdownStatus();
        if ("1".equals(obd.getEngineStat()) && lastShutdown == 1) {
            setOtherReadings(new JSONObject(), EventType.PowerUpConventionalLocation);
            initEventEds();
        } else if ("0".equals(obd.getEngineStat()) && lastShutdown == 0) {
            setOtherReadings(new JSONObject(), EventType.ShutDownConventionalLocation);
            initEventEds();
        }
        pending.set(keep);
    }

    @Override
    protected String user() {
        return user.isEmpty() ? super.user() : user;
    }

    public void setUser(String user) {
        this.user = user == null ? "" : user;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy == null ? "" : createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy == null ? "" : modifiedBy;
    }

    public int getMalFuncCounter() {
        return malFuncCounter;
    }

    public void setMalFuncCounter(int malFuncCounter) {
        this.malFuncCounter = malFuncCounter;
    }

    /** Marks the events that follow as written while a malfunction is active. */
    public void setMalFuncIndicator() {
        this.malFuncIndicator = true;
    }

    public int getDdeIndicatorCounter() {
        return ddeIndicatorCounter;
    }

    public void setDdeIndicatorCounter(int ddeIndicatorCounter) {
        this.ddeIndicatorCounter = ddeIndicatorCounter;
    }
}
