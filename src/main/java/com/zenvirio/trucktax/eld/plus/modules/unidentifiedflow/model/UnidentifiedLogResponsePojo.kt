package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

import com.google.gson.annotations.SerializedName
import com.zenvirio.trucktax.eld.service.retrofit.model.LogEventsPojo

/**
 * Reply of the unidentified-log calls: data.unIdentifiedLogs holds the day's events.
 */
data class UnidentifiedLogResponsePojo(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: LogEventsPojo? = null
)
