package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

/**
 * A truck ("Semi") or trailer ("Trailer") of the fleet, as the repositories hand it out.
 */
data class TractorTrailer(
    val id: Int,
    val truckNo: String,
    val vin: String,
    val vehicleType: String
)
