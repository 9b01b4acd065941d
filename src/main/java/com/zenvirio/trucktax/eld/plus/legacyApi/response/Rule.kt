package com.zenvirio.trucktax.eld.plus.legacyApi.response

import com.google.gson.annotations.SerializedName

/**
 * A duty-cycle rule of v11/eld/getRuleMasterList.
 */
data class Rule(
    @SerializedName("ruleId")
    var ruleId: String? = null,
    @SerializedName("ruleDesc")
    var ruleDesc: String? = null,
    @SerializedName("countryId")
    var countryId: Int = 0,
    @SerializedName("modifiedAt")
    var modifiedAt: Long = 0
)
