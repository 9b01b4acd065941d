package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

/**
 * Model to send certify unidentified log request to server.
 */
data class CertifyUnidentifiedLogRequest(
    /**
     * UserId of driver who claims or disclaims the unidentified logs.
     */
    var userId: Int? = null,
    /**
     * Start date of the requested range.
     */
    var fromDate: String = "",
    /**
     * End date of the requested range.
     */
    var toDate: String = "",
    /**
     * ArrayList of unidentified logs that driver wants to claim or disclaim.
     */
    var logs: ArrayList<PostUnidentifiedLogs>? = null,
    /**
     * The driver's comment on the decisions.
     */
    var comment: String? = null,
)
