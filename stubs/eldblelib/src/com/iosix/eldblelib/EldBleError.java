/*
 * Stand-in for the ELD maker's Bluetooth SDK (package com.iosix.eldblelib), which no public
 * registry serves. It simulates one ELD on one truck (see SimulatedVehicle) with only what the app
 * calls; callbacks arrive on the main looper.
 */
package com.iosix.eldblelib;

/** Result of an SDK request. */
public enum EldBleError {
    SUCCESS,
    BLUETOOTH_NOT_ENABLED,
    PERMISSIONS_DISABLED,
    DEVICE_NOT_CONNECTED,
    INVALID_ARGUMENT
}
