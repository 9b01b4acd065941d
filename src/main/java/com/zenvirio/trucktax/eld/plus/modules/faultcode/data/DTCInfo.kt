/*
 * Describes one trouble code; only key can be reassigned after construction.
 */
package com.zenvirio.trucktax.eld.plus.modules.faultcode.data

data class DTCInfo(
    val ecu: String?,
    val desc: String?,
    val src: String?,
    val first: String?,
    var key: String?,
)
