package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Reply of a queued other-API request. data is kept as the JSON object the server sent, since its
 * keys depend on the request (updateRuleByDriver answers with "status").
 */
data class OtherApiResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: JsonObject? = null
)
