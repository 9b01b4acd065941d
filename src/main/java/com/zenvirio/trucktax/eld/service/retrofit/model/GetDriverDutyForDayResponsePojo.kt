package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of the driver-duty calls (for a day, a date range, an event id): the events in data.
 */
data class GetDriverDutyForDayResponsePojo(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("data")
    var data: List<GetDriverDutyForDayPojo>? = null
)
