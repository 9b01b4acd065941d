/*
 * Gson model of a save-event reply that holds top-level sequence ids, a save status and type, plus
 * a nested list of per-event id pairs.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaveEventResponseDataPojo {
    @SerializedName("eventSeqId")
    @Expose
    var eventSeqId: Int? = null
    @SerializedName("eventSeqTempId")
    @Expose
    var eventSeqTempId: Int? = null
    @SerializedName("saveStatus")
    @Expose
    var saveStatus: Int? = null
    /**
     * Stays null when the reply has no eventLog key, while an empty JSON array gives an empty
     * list.
     */
    @SerializedName("eventLog")
    @Expose
    var eventLog: List<SaveEventLogDataPojo>? = null
    @SerializedName("type")
    @Expose
    var type: String? = null
}
