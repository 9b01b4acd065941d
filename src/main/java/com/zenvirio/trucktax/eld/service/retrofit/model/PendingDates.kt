package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * A date whose log is pending (or certified, in the "C" list) and its number of logs.
 */
data class PendingDates(
    @SerializedName("certificationDate")
    var certificationDate: String,
    @SerializedName("count")
    var count: Int,
)
