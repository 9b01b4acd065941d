/*
 * Gson model that groups one user's pending, carrier-edited and unidentified log dates with a
 * count string, and reads each list from its same-named JSON key.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedLogs

data class SelfCertificateParticularLog(
    @SerializedName("countStat")
    var countStat: String,
    @SerializedName("userId")
    var userId: Int,
    @SerializedName("pendingDates")
    var pendingDates: ArrayList<PendingDates>,
    @SerializedName("carrierEditedDates")
    var carrierEditedDates: ArrayList<CarrierEditedLogs>,
    @SerializedName("unidentifiedDates")
    var unidentifiedDates: ArrayList<UnidentifiedLogs>
)
