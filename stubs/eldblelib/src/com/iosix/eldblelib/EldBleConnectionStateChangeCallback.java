/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Receives link state changes: 2 connected, 0 disconnected. */
public abstract class EldBleConnectionStateChangeCallback {
    public void onConnectionStateChange(int newState) {
    }
}
