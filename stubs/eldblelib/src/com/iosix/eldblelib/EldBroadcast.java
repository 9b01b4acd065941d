/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** One record from the ELD, as the text the device sends. */
public class EldBroadcast {
    private final String broadcastString;

    public EldBroadcast(String broadcastString) {
        this.broadcastString = broadcastString;
    }

    public String getBroadcastString() {
        return broadcastString;
    }
}
