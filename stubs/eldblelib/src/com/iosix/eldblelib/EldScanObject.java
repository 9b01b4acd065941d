/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** An ELD found by a scan. */
public class EldScanObject {
    private final String deviceId;

    public EldScanObject(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
