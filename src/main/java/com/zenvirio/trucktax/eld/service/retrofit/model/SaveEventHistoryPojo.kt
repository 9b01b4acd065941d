package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of v11/Eld/saveEventHistoryLog: what the server did with the edit, in data.
 */
data class SaveEventHistoryPojo(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var responseData: SaveEventResponseDataPojo? = null
)
