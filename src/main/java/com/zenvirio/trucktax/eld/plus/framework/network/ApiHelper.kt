/*
 * Retrofit generates the implementation of this interface from its annotations. The companion's
 * create builds it over one OkHttp client, with 30-second timeouts, the header and log
 * interceptors, and Gson for bodies. NetworkModule provides that one instance as a singleton to
 * the plus/ repositories.
 */
package com.zenvirio.trucktax.eld.plus.framework.network

import android.content.Context

import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.plus.legacyApi.HeaderInterceptor
import com.zenvirio.trucktax.eld.plus.legacyApi.LogInterceptor
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Response as ListResponse
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerReq

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The v11 calls of the plus/ repositories, as suspend functions. Headers come from
 * HeaderInterceptor, as for ApiService.
 */
interface ApiHelper {

    /**
     * Returning Response rather than the bare body means an HTTP error status comes back as an
     * unsuccessful Response instead of an exception; network failures still throw. Callers check
     * isSuccessful and then the body's success flag.
     */
    @POST("v11/Eld/saveSelectedTrailer")
    suspend fun saveSelectedTrailer(@Body body: TractorTrailerReq): Response<ApiResponseObj>

    /**
     * Same request body and reply handling as saveSelectedTrailer; only the path differs.
     */
    @POST("v11/Eld/saveSelectedTruck")
    suspend fun saveSelectedTruck(@Body body: TractorTrailerReq): Response<ApiResponseObj>

    /** The driver's truck and trailer selections between fromDate and toDate (epoch millis). */
    @GET("v11/Eld/getSelectedTruckTrailerByDates")
    suspend fun getSelectedTruckTrailerByDates(
        @Query("userId") userId: Long,
        @Query("fromDate") fromDate: Long,
        @Query("toDate") toDate: Long
    ): Response<ListResponse<SelectTractorTrailer>>

    companion object {
        // Builds a new client and a new Retrofit instance on each call, so it is meant to be
        // called once, as NetworkModule does.
        fun create(context: Context): ApiHelper {
            // Interceptors run in the order they are added, so LogInterceptor logs the request as
            // HeaderInterceptor passes it on.
            val client = OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(LogInterceptor(context))
                .build()
            // Retrofit requires the base URL to end in "/"; the relative "v11/..." paths are
            // resolved against it.
            return Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Configurations.API_V11_PATH)
                .build()
                .create(ApiHelper::class.java)
        }
    }
}
