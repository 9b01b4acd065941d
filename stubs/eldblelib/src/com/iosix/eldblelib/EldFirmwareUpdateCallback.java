/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Receives "Status: ..." notifications while a firmware update runs. */
public abstract class EldFirmwareUpdateCallback {
    public void onUpdateNotification(String status) {
    }
}
