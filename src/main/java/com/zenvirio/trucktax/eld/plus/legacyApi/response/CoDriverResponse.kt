package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverReq

/**
 * Reply of v11/Eld/getCodriver: the driver's co-driver periods, in the shape saveCodriver posts.
 */
data class CoDriverResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: List<CoDriverReq>? = null
)
