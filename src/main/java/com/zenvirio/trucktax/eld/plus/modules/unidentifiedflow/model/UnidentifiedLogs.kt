package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

import com.google.gson.annotations.SerializedName

/**
 *Model to represent number of unidentified logs on specific date.
 */
data class UnidentifiedLogs(
    /**
     * CertifyDate of which the unidentified logs fetched from server.
     */
    @SerializedName("certificationDate")
    var certificationDate: String,
    /**
     * Number of unidentified logs.
     */
    @SerializedName("count")
    var count: Int,
)
