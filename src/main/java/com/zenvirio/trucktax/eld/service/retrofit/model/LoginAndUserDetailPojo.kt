package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of RestClient.getUserDetail: the logged-in driver's details in data.
 */
data class LoginAndUserDetailPojo(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: LoginUserDetailDataPojo? = null
)
