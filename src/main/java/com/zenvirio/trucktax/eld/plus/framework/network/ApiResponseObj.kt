package com.zenvirio.trucktax.eld.plus.framework.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of a v11 save call that returns nothing but its outcome.
 */
data class ApiResponseObj(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null
)
