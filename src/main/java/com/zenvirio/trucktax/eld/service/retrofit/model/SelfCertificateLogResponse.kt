package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of RestClient.getSelfCertificationLogsByUser: the driver's dates by kind in data.
 */
data class SelfCertificateLogResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("errorMessage")
    var errorMessage: String? = null,
    @SerializedName("data")
    var data: SelfCertificateParticularLog? = null
)
