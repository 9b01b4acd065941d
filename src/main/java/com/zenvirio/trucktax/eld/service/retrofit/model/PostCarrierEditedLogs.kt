package com.zenvirio.trucktax.eld.service.retrofit.model

/**
 * One carrier-edited event (logId = its eventSeqId) and whether the driver accepts it; null while
 * undecided.
 */
data class PostCarrierEditedLogs(
    var logId: Int? = null,
    var isAccepted: Boolean? = null,
)
