/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Receives the engine fault codes as JSON: {"mil":..,"dtcs":{key:{"ecu","desc","src","first"}},"vin":..}. */
public abstract class EldDtcCallback {
    public void onDtcDetected(String eldId, String dtcJson) {
    }
}
