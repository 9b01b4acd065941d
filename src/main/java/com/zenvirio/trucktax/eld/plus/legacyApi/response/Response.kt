package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * The v11 list reply: success flag, code, message and the list of items under "data". Gson
 * leaves data null when the key is missing.
 */
data class Response<T>(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: List<T>? = null
)
