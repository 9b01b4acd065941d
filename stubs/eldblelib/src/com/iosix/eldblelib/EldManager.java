/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * Entry point of the SDK: scan, connect, the live record stream, cached records, fault codes,
 * firmware and VIN. While connected the simulated ELD sends, every dataIntervalMs, a data record
 * "Data: seq,time,vin,speedKph,odometerMiles,engineHours,rpm,engineOn(1/0),lat,lon" (time in
 * seconds) followed by a buffer record "Buffer: firstCachedId,lastCachedId" ("0,0" when empty).
 */
public class EldManager {
    private static EldManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private EldBleDataCallback dataCallback;
    private EldBleConnectionStateChangeCallback stateCallback;
    private EldDtcCallback dtcCallback;
    private Set<EldBroadcastTypes> subscribed = EnumSet.noneOf(EldBroadcastTypes.class);
    private volatile String connectedId;
    private volatile boolean fuelEnabled;
    private volatile boolean driverBehaviorEnabled;
    private long dataSeq;
    private String lastDtcJson;
    private final Runnable tick = this::tick;

    private EldManager() {
    }

    public static synchronized EldManager GetEldManager(Context context, String key) {
        if (instance == null) {
            instance = new EldManager();
        }
        instance.context = context;
        return instance;
    }

    /** Drops the link and the shared manager (SimulatedVehicle.reset). */
    static synchronized void forget() {
        if (instance != null) {
            instance.connectedId = null;
            instance.main.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    /**
     * No Bluetooth scan runs in this stub. It always returns SUCCESS and, on the main looper,
     * reports a one-element list when SimulatedVehicle.inRange is true and an empty list
     * otherwise. The real SDK searches for devices over Bluetooth.
     */
    public EldBleError ScanForElds(EldBleScanCallback callback) {
        main.post(() -> {
            ArrayList<EldScanObject> found = new ArrayList<>();
            if (SimulatedVehicle.inRange) {
                found.add(new EldScanObject(SimulatedVehicle.deviceId));
            }
            callback.onScanResult(found);
        });
        return EldBleError.SUCCESS;
    }

    /**
     * No Bluetooth link is opened here. Success depends only on inRange and on eldId equalling
     * SimulatedVehicle.deviceId, and the result arrives as state 2 or 0. The real SDK connects to
     * the device over Bluetooth.
     */
    public EldBleError ConnectToEld(EldBleDataCallback dataCallback, Set<EldBroadcastTypes> records,
                                    EldBleConnectionStateChangeCallback stateCallback, String eldId) {
        this.dataCallback = dataCallback;
        this.stateCallback = stateCallback;
        this.subscribed = records == null ? EnumSet.noneOf(EldBroadcastTypes.class) : records;
        main.post(() -> {
            if (SimulatedVehicle.inRange && SimulatedVehicle.deviceId.equals(eldId)) {
                boolean wasConnected = connectedId != null;
                connectedId = eldId;
                fuelEnabled = false;
                driverBehaviorEnabled = false;
                lastDtcJson = null;
                stateCallback.onConnectionStateChange(2);
                if (!wasConnected) {
                    main.postDelayed(tick, SimulatedVehicle.dataIntervalMs);
                }
            } else {
                stateCallback.onConnectionStateChange(0);
            }
        });
        return EldBleError.SUCCESS;
    }

    public EldBleError DisconnectEld() {
        if (connectedId != null) {
            dropLink();
        }
        return EldBleError.SUCCESS;
    }

    private void dropLink() {
        connectedId = null;
        main.removeCallbacks(tick);
        EldBleConnectionStateChangeCallback callback = stateCallback;
        if (callback != null) {
            main.post(() -> callback.onConnectionStateChange(0));
        }
    }

    private void tick() {
        if (connectedId == null) {
            return;
        }
        if (!SimulatedVehicle.inRange) {
            dropLink();
            return;
        }
        dataSeq++;
        send(EldBroadcastTypes.ELD_DATA_RECORD, new EldBroadcast("Data: " + dataSeq + ","
                + System.currentTimeMillis() / 1000 + "," + SimulatedVehicle.vin + ","
                + SimulatedVehicle.speedKph + "," + SimulatedVehicle.odometerMiles + ","
                + SimulatedVehicle.engineHours + "," + SimulatedVehicle.rpm + ","
                + (SimulatedVehicle.engineOn ? 1 : 0) + "," + SimulatedVehicle.latitude + ","
                + SimulatedVehicle.longitude));
        if (connectedId == null) {
            return;
        }
        int first = 0;
        int last = 0;
        for (SimulatedVehicle.CachedRecord record : SimulatedVehicle.cachedRecords) {
            first = first == 0 ? record.id : Math.min(first, record.id);
            last = Math.max(last, record.id);
        }
        send(EldBroadcastTypes.ELD_BUFFER_RECORD, new EldBroadcast("Buffer: " + first + "," + last));
        if (fuelEnabled && dataSeq % 5 == 0) {
            send(EldBroadcastTypes.ELD_FUEL_RECORD, fuelRecord());
        }
        if (driverBehaviorEnabled && dataSeq % 5 == 0) {
            send(EldBroadcastTypes.ELD_DRIVER_BEHAVIOR_RECORD, driverBehaviorRecord());
        }
        sendFaultCodesIfChanged();
        if (connectedId != null) {
            main.postDelayed(tick, SimulatedVehicle.dataIntervalMs);
        }
    }

    private void send(EldBroadcastTypes type, EldBroadcast record) {
        EldBleDataCallback callback = dataCallback;
        if (connectedId != null && callback != null && subscribed.contains(type)) {
            callback.OnDataRecord(record, type);
        }
    }

    private static EldFuelRecord fuelRecord() {
        boolean idle = SimulatedVehicle.engineOn && SimulatedVehicle.speedKph <= 0;
        float rate = SimulatedVehicle.engineOn ? (idle ? 3f : 30f) : 0f;
        return new EldFuelRecord(SimulatedVehicle.fuelLevelPercent,
                SimulatedVehicle.fuelLevelPercent * 4f, SimulatedVehicle.totalFuelConsumedLiters,
                rate, SimulatedVehicle.totalFuelConsumedLiters / 10f,
                (float) (SimulatedVehicle.engineHours / 10), SimulatedVehicle.rpm > 1800 ? 1 : 0, 0,
                SimulatedVehicle.engineOn ? 1 : 0, SimulatedVehicle.speedKph > 0 ? 1 : 0, idle ? 0 : 1, 0);
    }

    private static EldDriverBehaviorRecord driverBehaviorRecord() {
        boolean moving = SimulatedVehicle.speedKph > 0;
        return new EldDriverBehaviorRecord(0f, 0, moving ? 30f : 0f, moving ? 30f : 0f,
                moving ? 0f : 10f, SimulatedVehicle.seatBeltFastened ? 1 : 0, 0f, 0, 0, 700f);
    }

    /** Sends the fault-code JSON when it differs from the last one sent on this link. */
    private void sendFaultCodesIfChanged() {
        EldDtcCallback callback = dtcCallback;
        if (callback == null || connectedId == null) {
            return;
        }
        String json = faultCodeJson();
        if (lastDtcJson == null ? SimulatedVehicle.faultCodes.isEmpty() : json.equals(lastDtcJson)) {
            return;
        }
        lastDtcJson = json;
        callback.onDtcDetected(connectedId, json);
    }

    /** {"mil":1,"dtcs":{"name (spn)":{"ecu","desc":"name FMI n","src","first"}},"vin":...}. */
    private static String faultCodeJson() {
        try {
            JSONObject dtcs = new JSONObject();
            for (SimulatedVehicle.FaultCode code : SimulatedVehicle.faultCodes) {
                JSONObject info = new JSONObject();
                info.put("ecu", code.ecu);
                info.put("desc", code.name + " FMI " + code.fmi);
                info.put("src", "J1939");
                info.put("first", String.valueOf(code.firstSeenSeconds));
                dtcs.put(code.name + " (" + code.spn + ")", info);
            }
            JSONObject root = new JSONObject();
            root.put("mil", SimulatedVehicle.faultCodes.isEmpty() ? 0 : 1);
            root.put("dtcs", dtcs);
            root.put("vin", SimulatedVehicle.vin);
            return root.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public EldBleError EnableAdditionalParameters(EldParameterTypes type) {
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        if (type == EldParameterTypes.FUEL_PARAMETERS) {
            fuelEnabled = true;
        } else if (type == EldParameterTypes.DRIVER_BEHAVIOR) {
            driverBehaviorEnabled = true;
        }
        return EldBleError.SUCCESS;
    }

    public EldBleError EnableDTCData(EldDtcCallback callback) {
        dtcCallback = callback;
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        main.post(this::sendFaultCodesIfChanged);
        return EldBleError.SUCCESS;
    }

    /** Sends the cached record with this id (as ELD_CACHED_RECORD), recordDelayMs later. */
    public EldBleError RequestRecord(int seq) {
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        for (SimulatedVehicle.CachedRecord record : SimulatedVehicle.cachedRecords) {
            if (record.id == seq) {
                main.postDelayed(() -> send(EldBroadcastTypes.ELD_CACHED_RECORD,
                        new EldBroadcast(record.toBroadcastString())), SimulatedVehicle.recordDelayMs);
                return EldBleError.SUCCESS;
            }
        }
        return EldBleError.INVALID_ARGUMENT;
    }

    /** Deletes the cached records whose ids lie in [start, end]. */
    public EldBleError DeleteRecord(int start, int end) {
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        SimulatedVehicle.cachedRecords.removeIf(record -> record.id >= start && record.id <= end);
        return EldBleError.SUCCESS;
    }

    public EldBleError RequestDebugData() {
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        main.post(() -> send(EldBroadcastTypes.ELD_DIAGNOSTIC_RECORD, new EldBroadcast("Debug: firmware="
                + SimulatedVehicle.deviceFirmware + ",vin=" + SimulatedVehicle.vin + ",cached="
                + SimulatedVehicle.cachedRecords.size())));
        return EldBleError.SUCCESS;
    }

    /** The newest firmware on the maker's server: its number, then its notes. */
    public String CheckFirmwareUpdate() {
        return SimulatedVehicle.serverFirmware + " Release notes";
    }

    public String GetFirmwareVersion() {
        return SimulatedVehicle.deviceFirmware;
    }

    /**
     * Flashes the given firmware: download, upload progress, completion; the ELD then restarts,
     * which drops the link.
     */
    public EldBleError StartUpdate(EldFirmwareUpdateCallback callback, String version) {
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        if (version == null || version.isEmpty() || version.equals("0")) {
            return EldBleError.INVALID_ARGUMENT;
        }
        if (version.equals(SimulatedVehicle.deviceFirmware)) {
            main.post(() -> callback.onUpdateNotification("Status: Already on latest release"));
            return EldBleError.SUCCESS;
        }
        long size = SimulatedVehicle.firmwareSizeBytes;
        long step = 500;
        main.post(() -> callback.onUpdateNotification("Status: Downloading firmware update file from server"));
        main.postDelayed(() -> callback.onUpdateNotification("Status: Initiating firmware update " + size), step);
        for (int i = 1; i <= 4; i++) {
            long uploaded = size * i / 4;
            main.postDelayed(() -> callback.onUpdateNotification("Status: Bytes Uploaded: " + uploaded), step * (1 + i));
        }
        main.postDelayed(() -> {
            SimulatedVehicle.deviceFirmware = version;
            callback.onUpdateNotification("Status: Update completed");
        }, step * 6);
        main.postDelayed(() -> {
            if (connectedId != null) {
                dropLink();
            }
        }, step * 8);
        return EldBleError.SUCCESS;
    }

    /**
     * This stub returns a fixed string, whereas the real SDK reports its own API version.
     */
    public String GetApiVersion() {
        return "1.0-standin";
    }

    /** Writes the VIN into the ELD (17 characters). */
    public EldBleError SetVin(String vin) {
        if (connectedId == null) {
            return EldBleError.DEVICE_NOT_CONNECTED;
        }
        if (vin == null || vin.length() != 17) {
            return EldBleError.INVALID_ARGUMENT;
        }
        SimulatedVehicle.vin = vin;
        return EldBleError.SUCCESS;
    }
}
