package com.zenvirio.trucktax.eld.obd.enums

/**
 * The ELD models the app can talk to; the name is what the "preferredEld" preference and
 * Configurations.DEFAULT_BLE hold.
 */
enum class ELDTypes {
    IOSIX,
    PACIFICTRACK
}
