/*
 * Groups three optional lists of log events (carrier-edited, original and unidentified) under
 * their JSON keys. Each list defaults to null, so a reply that omits a key leaves that list null,
 * not empty, and callers must check before iterating.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.SerializedName
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedLogEventPojo

data class LogEventsPojo(
    @SerializedName(value = "carrierEditedLogs")
    var carrierEditedLogs: List<CarrierEditedLogEventPojo>? = null,
    @SerializedName(value = "originalLogs")
    var originalLogs: List<OriginalLogEventPojo>? = null,
    @SerializedName(value = "unIdentifiedLogs")
    var unIdentifiedLogs: List<UnidentifiedLogEventPojo>? = null
)
