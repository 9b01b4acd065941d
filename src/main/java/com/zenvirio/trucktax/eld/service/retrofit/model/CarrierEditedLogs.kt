package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Number of carrier-edited logs waiting for the driver on a date.
 */
data class CarrierEditedLogs(
    @SerializedName("certificationDate")
    var certificationDate: String,
    @SerializedName("count")
    var count: Int,
)
