package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import com.google.gson.annotations.SerializedName

/**
 * Body of v11/Eld/saveSelectedTruck and v11/Eld/saveSelectedTrailer: the vehicle id was selected
 * by userId from startDate to endDate (epoch millis, 0 while open); the same columns as a
 * SelectedTractorTrailer row (SelectedVehicle), as CoDriverReq is for the codriver table.
 */
data class TractorTrailerReq(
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
    var endDate: Long = 0
)
