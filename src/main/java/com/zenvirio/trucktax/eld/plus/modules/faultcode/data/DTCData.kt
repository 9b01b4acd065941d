/*
 * Holds one parsed DTC report: the MIL value, the DTC entries keyed by string, and the VIN.
 */
package com.zenvirio.trucktax.eld.plus.modules.faultcode.data

data class DTCData(
    val mil: Int?,
    val dtcs: Map<String, DTCInfo>?,
    val vin: String?,
) {
    override fun toString(): String {
        return "DTCData(mil=$mil, dtcs=$dtcs, vin=$vin)"
    }
}
