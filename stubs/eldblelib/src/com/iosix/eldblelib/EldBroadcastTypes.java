/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Kinds of record the ELD broadcasts. */
public enum EldBroadcastTypes {
    ELD_BUFFER_RECORD,
    ELD_CACHED_RECORD,
    ELD_DATA_RECORD,
    ELD_DIAGNOSTIC_RECORD,
    ELD_RAW_DIAGNOSTIC_RECORD,
    ELD_ENGINE_RECORD,
    ELD_FUEL_RECORD,
    ELD_DRIVER_BEHAVIOR_RECORD,
    ELD_TRANSMISSION_RECORD,
    ELD_EMISSIONS_RECORD
}
