package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * A truck ("Semi") or trailer ("Trailer") of the company's fleet.
 */
data class Fleet(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("truckNo")
    var truckNo: String? = null,
    @SerializedName("vin")
    var vin: String? = null,
    @SerializedName("vehicleType")
    var vehicleType: String? = null
)
