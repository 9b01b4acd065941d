package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import com.google.gson.annotations.SerializedName

/**
 * Body of v11/Eld/saveCodriver: codriverid drove with userId from startDate to endDate (epoch
 * millis, 0 while open); the same columns as the codriver table (CoDriverEntity).
 */
data class CoDriverReq(
    @SerializedName("codriverid")
    var codriverid: Int = 0,
    @SerializedName("companyId")
    var companyId: Int = 0,
    @SerializedName("userId")
    var userId: Int = 0,
    @SerializedName("modifiedAt")
    var modifiedAt: Long = 0,
    @SerializedName("startDate")
    var startDate: Long = 0,
    @SerializedName("endDate")
    var endDate: Long = 0
)
