package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import com.google.gson.annotations.SerializedName

/**
 * A driver of the company (v11/Eld/getDriverList), offered as co-driver. The last two fields are
 * the screen's: isSelected marks the chosen row, and an empty driver with isRemove set stands for
 * "no co-driver" (CodriverActivity).
 */
data class Driver(
    @SerializedName("userId")
    var userId: Int = 0,
    @SerializedName("driverFirstName")
    var driverFirstName: String = "",
    @SerializedName("driverLastName")
    var driverLastName: String = "",
    @SerializedName("loginId")
    var loginId: String = "",
    var isSelected: Boolean = false,
    var isRemove: Boolean = false
)
