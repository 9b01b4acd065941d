/*
 * Request body holding user, company and device ids, with json defaulting to an empty string
 * rather than null.
 */
package com.zenvirio.trucktax.eld.service.retrofit.model

data class UnidentifiedRawDataRequest(var userId: Int? = null, var companyId: Int? = null, var deviceType: Int? = null, var json: String = "")
