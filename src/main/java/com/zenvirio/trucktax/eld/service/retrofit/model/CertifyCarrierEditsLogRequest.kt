package com.zenvirio.trucktax.eld.service.retrofit.model

/**
 * Body of v11/EventLog/certifyCarrierEditedLogs: the driver's accept or reject of each carrier
 * edit of the range (dates as yyyy-MM-dd).
 */
data class CertifyCarrierEditsLogRequest(
    var userId: Int? = null,
    var fromDate: String = "",
    var toDate: String = "",
    var logs: ArrayList<PostCarrierEditedLogs>? = null,
)
