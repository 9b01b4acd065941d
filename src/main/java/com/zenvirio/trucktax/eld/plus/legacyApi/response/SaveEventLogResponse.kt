package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * Reply of v11/EventLog/saveEventLog. PushEventLogApi needs code 200 and success, then stores
 * data (the saved event with its server eventSeqId).
 */
data class SaveEventLogResponse(
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: SaveEventLogData? = null
)
