package com.zenvirio.trucktax.eld.service.retrofit.api

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The older event calls, on ApiClient.getClient. The body is sent as the JSONObject's text and the
 * reply is read raw by PushEventLogApi.
 */
interface EventPushInterface {

    @POST("v5/saveEventLog")
    fun saveEventLogV5(
        @Header("User-MAC") mac: String,
        @Header("Auth_Token") token: String,
        @Header("API_KEY") apiKey: String,
        @Body eventLog: JSONObject
    ): Call<ResponseBody>

    @POST("v8/updateEvent")
    fun updateEventV8(
        @Header("User-MAC") mac: String,
        @Header("Auth_Token") token: String,
        @Header("API_KEY") apiKey: String,
        @Body eventLog: JSONObject
    ): Call<ResponseBody>
}
