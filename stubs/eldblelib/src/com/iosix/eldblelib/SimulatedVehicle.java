/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The simulated ELD and the truck it sits in. A run sets these fields (and reset() restores the
 * defaults); the ELD reads them each time it builds a record.
 */
public final class SimulatedVehicle {
    /** The ELD's id (its "SSID"), reported by scans. */
    public static volatile String deviceId;
    /** False: scans find nothing, connecting fails and an open link drops. */
    public static volatile boolean inRange;
    public static volatile String vin;
    public static volatile double speedKph;
    /** Whole miles. */
    public static volatile long odometerMiles;
    public static volatile double engineHours;
    public static volatile boolean engineOn;
    public static volatile int rpm;
    /** Decimal degrees as text, or "-" when the ELD has no fix. */
    public static volatile String latitude;
    public static volatile String longitude;
    public static volatile float fuelLevelPercent;
    public static volatile float totalFuelConsumedLiters;
    public static volatile boolean seatBeltFastened;
    /** Firmware on the ELD, and the newest one the maker's server offers. */
    public static volatile String deviceFirmware;
    public static volatile String serverFirmware;
    public static volatile long firmwareSizeBytes;
    /** Time between two live data records. */
    public static volatile long dataIntervalMs;
    /** Time the ELD takes to answer a request for a cached record. */
    public static volatile long recordDelayMs;
    /** Active engine fault codes. */
    public static final List<FaultCode> faultCodes = new CopyOnWriteArrayList<>();
    /** Records the ELD cached while no phone was connected, oldest first. */
    public static final List<CachedRecord> cachedRecords = new CopyOnWriteArrayList<>();
    private static int nextCacheId;

    static {
        reset();
    }

    private SimulatedVehicle() {
    }

    /** Restores the defaults: one ELD in range on a parked truck with the engine on. */
    public static synchronized void reset() {
        EldManager.forget();
        deviceId = "ELD-SIM-0001";
        inRange = true;
        vin = "1SIMTRUCK00000001";
        speedKph = 0;
        odometerMiles = 120000;
        engineHours = 4500.5;
        engineOn = true;
        rpm = 700;
        latitude = "40.712800";
        longitude = "-74.006000";
        fuelLevelPercent = 75f;
        totalFuelConsumedLiters = 90000f;
        seatBeltFastened = true;
        deviceFirmware = "318";
        serverFirmware = "318";
        firmwareSizeBytes = 204800;
        dataIntervalMs = 1000;
        recordDelayMs = 0;
        faultCodes.clear();
        cachedRecords.clear();
        nextCacheId = 1;
    }

    /**
     * Adds a cached record of the given type ("Poweron", "Poweroff", "Motionstart", "Motionstop",
     * "Periodic", "Engineon", "Engineoff", ...) at the given time in seconds, with the truck's
     * current readings. Ids count up from 1.
     */
    public static synchronized CachedRecord addCachedRecord(String type, long timestampSeconds) {
        CachedRecord record = new CachedRecord(nextCacheId++, type, timestampSeconds, speedKph,
                odometerMiles, engineHours, latitude, longitude);
        cachedRecords.add(record);
        return record;
    }

    /** An engine fault: SPN, FMI, its name and the unit that reports it. */
    public static final class FaultCode {
        public final int spn;
        public final int fmi;
        public final String name;
        public final String ecu;
        public final long firstSeenSeconds;

        public FaultCode(int spn, int fmi, String name, String ecu) {
            this.spn = spn;
            this.fmi = fmi;
            this.name = name;
            this.ecu = ecu;
            this.firstSeenSeconds = System.currentTimeMillis() / 1000;
        }
    }

    /** One cached record, sent as "Record: type,time,vin,speed,odometer,hours,lat,lon,id". */
    public static final class CachedRecord {
        public final int id;
        public final String type;
        public final long timestampSeconds;
        public final double speedKph;
        public final long odometerMiles;
        public final double engineHours;
        public final String latitude;
        public final String longitude;

        CachedRecord(int id, String type, long timestampSeconds, double speedKph, long odometerMiles,
                     double engineHours, String latitude, String longitude) {
            this.id = id;
            this.type = type;
            this.timestampSeconds = timestampSeconds;
            this.speedKph = speedKph;
            this.odometerMiles = odometerMiles;
            this.engineHours = engineHours;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        String toBroadcastString() {
            return "Record: " + type + "," + timestampSeconds + "," + vin + "," + speedKph + ","
                    + odometerMiles + "," + engineHours + "," + latitude + "," + longitude + "," + id;
        }
    }
}
