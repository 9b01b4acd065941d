package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * A duty-cycle rule of v11/eld/getRuleMasterList, with the limits the violation engine applies
 * (hours; cycle over weekDays days).
 */
data class Rule(
    @SerializedName("ruleId")
    var ruleId: String? = null,
    @SerializedName("ruleDesc")
    var ruleDesc: String? = null,
    @SerializedName("countryId")
    var countryId: Int = 0,
    @SerializedName("modifiedAt")
    var modifiedAt: Long = 0,
    @SerializedName("weekDays")
    var weekDays: Int = 0,
    @SerializedName("cycleHours")
    var cycleHours: Long = 0,
    @SerializedName("cycleResetHours")
    var cycleResetHours: Long = 0,
    @SerializedName("dayDriveHours")
    var dayDriveHours: Long = 0,
    @SerializedName("dayDutyHours")
    var dayDutyHours: Long = 0,
    @SerializedName("breakAfterDriveHours")
    var breakAfterDriveHours: Long = 0,
    @SerializedName("offDutyHours")
    var offDutyHours: Long = 0,
    @SerializedName("excemptContinuousHours")
    var excemptContinuousHours: Int = 0,
    @SerializedName("excemptDistance")
    var excemptDistance: Int = 0
)
