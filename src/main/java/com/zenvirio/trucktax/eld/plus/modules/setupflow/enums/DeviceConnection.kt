/*
 * Constant names act as strings: source tags, device name prefixes and intent extra keys.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.enums

enum class DeviceConnection {
    setup,
    dashBoard,

    PT30,IOSIX,

    ENGINE_STATUS,
    ODOMETER,
    ENGINE_HOURS,
    ELD_ACQUIRED_VIN,
    POWER_UNIT_VIN
}
