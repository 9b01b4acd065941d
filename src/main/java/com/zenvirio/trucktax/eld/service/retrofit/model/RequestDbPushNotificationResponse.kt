package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of v11/Eld/RequestDbPushNotification; only logged.
 */
data class RequestDbPushNotificationResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null
)
