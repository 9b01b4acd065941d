/*
 * Holds a fault-code save reply; every field is nullable, so absent keys stay null.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

data class FaultCodeResponse(
    val success: Boolean?,
    val code: Int?,
    val message: String?,
    val errorMessage: String?,
    val errorId: String?
)
