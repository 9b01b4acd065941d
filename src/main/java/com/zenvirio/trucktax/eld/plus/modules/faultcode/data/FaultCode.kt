package com.zenvirio.trucktax.eld.plus.modules.faultcode.data

/**
 * One engine fault code of the vehicle as the fault-code list shows it.
 */
data class FaultCode(
    val code: String,
    val fmi: String,
    val description: String,
    val source: String,
    val createdAt: String,
    val modifiedAt: String,
    val occurrence: String,
    val status: String,
    val isExpanded: Boolean
)
