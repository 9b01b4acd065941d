package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * A shipper of the company (v11/Eld/getShipperList).
 */
data class Shipper(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null
)
