package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import com.google.gson.annotations.SerializedName

/**
 * One truck ("Semi") or trailer ("Trailer") selection period of a driver, as the server sends it
 * (v11/Eld/getSelectedTruckTrailerByDates) and as the log report reads it: vehicle id, selected
 * from startDate to endDate (epoch millis, 0 while open).
 */
data class SelectTractorTrailer(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("companyId")
    var companyId: Int = 0,
    @SerializedName("userId")
    var userId: Int = 0,
    @SerializedName("modifiedAt")
    var modifiedAt: Long = 0,
    @SerializedName("startDate")
    var startDate: Long = 0,
    @SerializedName("endDate")
    var endDate: Long = 0,
    @SerializedName("vehicleType")
    var vehicleType: String = "",
    @SerializedName("isSync")
    var sync: Int = 0
)
