package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Reply of v11/Submission/getSubmissionStatus: the state of a submission, in data.
 */
data class GetSubmissionStatusPojo(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: JsonElement? = null
)
