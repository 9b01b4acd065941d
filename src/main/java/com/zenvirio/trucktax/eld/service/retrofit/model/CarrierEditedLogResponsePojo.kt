package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of the carrier-edited-log calls: data.originalLogs and data.carrierEditedLogs of the day.
 */
data class CarrierEditedLogResponsePojo(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: LogEventsPojo? = null
)
