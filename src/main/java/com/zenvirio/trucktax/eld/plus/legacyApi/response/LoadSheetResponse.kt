package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Reply of v11/LoadSheet/getLoadSheetList: the driver's load sheets, each kept as the JSON object
 * the server sent.
 */
data class LoadSheetResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: List<JsonObject>? = null
)
