package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

/**
 * Model of unidentified logs which needs to send to server when driver claims or disclaims unidentified log.
 */
data class PostUnidentifiedLogs(
    var logId: Int? = null,
    var isAccepted: Boolean? = null,
)
