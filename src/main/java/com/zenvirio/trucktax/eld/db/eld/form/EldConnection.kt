package com.zenvirio.trucktax.eld.db.eld.form

import com.zenvirio.trucktax.eld.obd.enums.ELDTypes

/**
 * The ELD the app is set up to use, and whether it is linked and streaming now.
 */
data class EldConnection(
    val ssid: String,
    val deviceType: ELDTypes?,
    val connected: Boolean,
    val streaming: Boolean
)
