package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of RestClient.getDriverCertifiedHistory: the times the chosen date was certified.
 */
data class DriverCertifiedHistoryResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("errorMessage")
    var errorMessage: String? = null,
    @SerializedName("data")
    var data: List<String>? = null
)
