/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

import java.util.ArrayList;

/** Receives scan results: the list of ELDs in range (empty when none). */
public abstract class EldBleScanCallback {
    public void onScanResult(ArrayList<EldScanObject> devices) {
    }

    public void onScanResult(EldScanObject device) {
    }
}
