/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Receives every subscribed record with its type. */
public abstract class EldBleDataCallback {
    public void OnDataRecord(EldBroadcast record, EldBroadcastTypes type) {
    }
}
