/*
 * Declares a Retrofit endpoint that posts a fault-code body with MAC, auth-token and tenant
 * headers and returns a Call, which the caller must execute or enqueue.
 */
package com.zenvirio.trucktax.eld.service.retrofit.api

import com.zenvirio.trucktax.eld.service.retrofit.model.FaultCodeResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface FaultCodePushInterface {

    /**
     * The body is sent unchanged, so the caller serializes the fault-code payload before calling.
     */
    @POST(SAVE_FAULT_CODE)
    fun saveFaultCode(
        @Header("User-MAC") mac: String,
        @Header("Auth_Token") token: String,
        @Header("TENANT_ID") tenantId: String,
        @Body faultCode: RequestBody
    ): Call<FaultCodeResponse>

    companion object {

        // The relative path has no leading slash, so Retrofit appends it to the base URL's path.
        const val SAVE_FAULT_CODE = "v11/Eld/saveFaultCode"
    }
}
