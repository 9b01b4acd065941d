package com.zenvirio.trucktax.eld.service.retrofit

import com.google.gson.annotations.SerializedName

/**
 * data of AppDataDeleteDetailsResponse: the server id of the stored deletion record (> 0 when
 * stored).
 */
data class Data(
    @SerializedName("id")
    var id: Long = 0
)
