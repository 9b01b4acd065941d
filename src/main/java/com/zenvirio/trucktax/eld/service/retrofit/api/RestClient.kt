/*
 * Declares three v11 GET calls used with ApiClient.getV11Client. Each takes the device id, auth
 * token and tenant id as headers and returns a Call that the caller must enqueue or execute.
 */
package com.zenvirio.trucktax.eld.service.retrofit.api

import com.zenvirio.trucktax.eld.service.retrofit.model.DriverCertifiedHistoryResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.LoginAndUserDetailPojo
import com.zenvirio.trucktax.eld.service.retrofit.model.SelfCertificateLogResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * v11 calls of the self-certification screen and the data refresh, on ApiClient.getV11Client.
 * Each returns an unexecuted Call.
 */
interface RestClient {

    /** The driver's dates by kind; type "C" certified, "P" pending. */
    @GET("v11/EventLog/getSelfCertificationLogsByUser")
    fun getSelfCertificationLogsByUser(
        @Header("User-MAC") mac: String,
        @Header("Auth_Token") token: String,
        @Header("TENANT_ID") tenantId: String,
        @Query("userId") driverId: Int,
        @Query("type") type: String
    ): Call<SelfCertificateLogResponse>

    /**
     * choosenDate and userId are sent as integer query parameters, and the query name keeps the
     * spelling choosenDate.
     */
    @GET("v11/EventLog/getDriverCertifiedHistory")
    fun getDriverCertifiedHistory(
        @Header("User-MAC") mac: String,
        @Header("Auth_Token") token: String,
        @Header("TENANT_ID") tenantId: String,
        @Query("choosenDate") choosenDate: Int,
        @Query("userId") driverId: Int
    ): Call<DriverCertifiedHistoryResponse>

    /**
     * This call takes no query, so the user is named only by the headers.
     */
    @GET("v11/Eld/getUserDetail")
    fun getUserDetail(
        @Header("User-MAC") mac: String,
        @Header("Auth_Token") token: String,
        @Header("TENANT_ID") tenantId: String
    ): Call<LoginAndUserDetailPojo>
}
