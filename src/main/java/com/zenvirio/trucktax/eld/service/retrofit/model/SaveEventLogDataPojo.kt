/*
 * Pairs an event's eventSeqId with its eventSeqTempId, both read by Gson from JSON keys of the
 * same names.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SaveEventLogDataPojo {
    @SerializedName("eventSeqId")
    @Expose
    var eventSeqId: Int? = null

    @SerializedName("eventSeqTempId")
    @Expose
    var eventSeqTempId: Int? = null
}
