/*
 * Declares the legacy REST endpoints the app calls as a Retrofit interface. Each method maps to
 * one HTTP request and returns an RxJava 3 Observable of the parsed reply. Callers get an
 * implementation only through Factory.create, which wires an OkHttp client with timeouts and the
 * header and logging interceptors, sets the base URL from Configurations.API_V11_PATH, and
 * registers Gson for JSON. Each returned Observable is cold: the request is sent on subscription,
 * once per subscription. Typed request bodies are serialized by Gson, while RequestBody parameters
 * are sent exactly as the caller built them.
 */
package com.zenvirio.trucktax.eld.plus.legacyApi

import android.content.Context

import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.plus.framework.network.ApiResponseObj
import com.zenvirio.trucktax.eld.plus.legacyApi.response.AccessoryResponse
import com.zenvirio.trucktax.eld.plus.legacyApi.response.CoDriverResponse
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Fleet
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Fuel
import com.zenvirio.trucktax.eld.plus.legacyApi.response.LoadSheetResponse
import com.zenvirio.trucktax.eld.plus.legacyApi.response.OtherApiResponse
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Response
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Rule
import com.zenvirio.trucktax.eld.plus.legacyApi.response.SaveEventLogResponse
import com.zenvirio.trucktax.eld.plus.legacyApi.response.SaveManualAckResponse
import com.zenvirio.trucktax.eld.plus.legacyApi.response.SaveProactiveAlertNotification
import com.zenvirio.trucktax.eld.plus.legacyApi.response.Shipper
import com.zenvirio.trucktax.eld.plus.legacyApi.response.State
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverReq
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.CertifyUnidentifiedLogRequest
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedLogResponsePojo
import com.zenvirio.trucktax.eld.service.retrofit.AppDataDeleteDetailsResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.CarrierEditedLogResponsePojo
import com.zenvirio.trucktax.eld.service.retrofit.model.CertifyCarrierEditsLogRequest
import com.zenvirio.trucktax.eld.service.retrofit.model.GetDriverDutyForDayResponsePojo
import com.zenvirio.trucktax.eld.service.retrofit.model.GetSubmissionStatusPojo
import com.zenvirio.trucktax.eld.service.retrofit.model.RequestDbPushNotificationResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.SaveAuditLogResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.SaveDebugDataResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.SaveEventHistoryPojo
import com.zenvirio.trucktax.eld.service.retrofit.model.SaveFireBaseTokenResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.SaveMobileDataRequestResponse
import com.zenvirio.trucktax.eld.service.retrofit.model.UnidentifiedRawDataRequest
import com.zenvirio.trucktax.eld.service.retrofit.model.UnidentifiedRawDataResponsePojo

import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Endpoint paths are relative and carry no leading slash, so Retrofit appends them to the base
 * URL's path. The base URL must end with a slash, or Retrofit rejects it at build time.
 */
interface ApiService {

    /**
     * With the RxJava 3 adapter and a body type as the Observable element, a non-2xx reply arrives
     * as an HttpException in onError rather than as an item; this holds for every endpoint here.
     */
    @GET("v11/Eld/getFuelTypeList")
    fun getFuelTypeList(): Observable<Response<Fuel>>

    @GET("v11/Eld/getAccessoriesTypeList")
    fun getAccessoriesTypeList(
        @Query("companyId") companyId: String,
    ): Observable<AccessoryResponse>

    /**
     * lastModified is sent as the decimal text of the Long.
     */
    @GET("v11/eld/getRuleMasterList")
    fun getRuleMasterList(
        @Query("lastModified") lastModified: Long,
    ): Observable<Response<Rule>>

    @GET("v11/Eld/getDriverList")
    fun getDriverList(
        @Query("companyId") companyId: String,
    ): Observable<Response<Driver>>

    @GET("v11/Eld/getShipperList")
    fun getShipperList(
        @Query("companyId") companyId: String,
    ): Observable<Response<Shipper>>

    @GET("v11/Eld/getFleetList")
    fun getFleetList(
        @Query("companyId") companyId: String,
    ): Observable<Response<Fleet>>

    @GET("v11/Eld/getStateList")
    fun getStateList(): Observable<Response<State>>

    @GET("v11/Eld/getCodriver")
    fun getCodriver(): Observable<CoDriverResponse>

    /**
     * CoDriverReq goes through the Gson converter, so its field names decide the JSON keys that
     * are sent.
     */
    @POST("v11/Eld/saveCodriver")
    fun saveCodriver(
        @Body model: CoDriverReq,
    ): Observable<ApiResponseObj>

    @GET("v11/Eld/getSelectedTruckTrailer")
    fun getSelectedTruckTrailer(): Observable<Response<Fleet>>

    @GET("v11/EventLog/getEventById")
    fun getEventById(
        @Query("eventSeqId") eventSeqId: String,
    ): Observable<GetDriverDutyForDayResponsePojo>

    /**
     * RequestBody parameters bypass the Gson converter, so the caller must build the payload and
     * its media type itself.
     */
    @POST("v11/Eld/saveManualAck")
    fun saveManualAck(
        @Body requestBody: RequestBody,
    ): Observable<SaveManualAckResponse>

    @POST("v11/EventLog/saveEventLog")
    fun saveEventLog(
        @Body requestBody: RequestBody,
    ): Observable<SaveEventLogResponse>

    @POST("v11/Eld/saveMobileDataRequest")
    fun saveMobileDataRequest(
        @Body requestBody: RequestBody,
    ): Observable<SaveMobileDataRequestResponse>

    @POST("v11/Eld/appDataDeleteDetails")
    fun appDataDeleteDetails(
        @Body requestBody: RequestBody,
    ): Observable<AppDataDeleteDetailsResponse>

    @POST("V11/EventLog/saveAuditLogs")
    fun saveAuditLogs(
        @Body requestBody: RequestBody,
    ): Observable<SaveAuditLogResponse>

    @POST("v11/EventLog/certifyUnidentifiedLogs")
    fun postUnidentifiedLogEventsForDateRange(
        @Body request: CertifyUnidentifiedLogRequest,
    ): Observable<UnidentifiedLogResponsePojo>

    /**
     * The date strings are passed through untouched; nothing here converts them, so their format
     * must be whatever the server expects.
     */
    @GET("v11/EventLog/getUnidentifiedLogsForDateRange")
    fun getUnidentifiedLogEventsForDateRange(
        @Query("userId") userId: Int,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String
    ): Observable<UnidentifiedLogResponsePojo>

    @GET("v11/EventLog/getCarrierEditedLogsForDateRange")
    fun getCarrierEditLogEventsForDateRange(
        @Query("userId") userId: Int,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String
    ): Observable<CarrierEditedLogResponsePojo>

    @POST("v11/EventLog/certifyCarrierEditedLogs")
    fun postCarrierEditLogEventsForDateRange(
        @Body request: CertifyCarrierEditsLogRequest,
    ): Observable<CarrierEditedLogResponsePojo>

    @GET("v11/EventLog/getDriverDutyForDay")
    fun getDriverDutyForDay(
        @Query("forDate") forDate: String,
    ): Observable<GetDriverDutyForDayResponsePojo>

    /**
     * Both dates are nullable. Retrofit leaves a null query value out of the URL entirely rather
     * than sending an empty parameter.
     */
    @GET("v11/EventLog/getDriverDutyForDateRange")
    fun getDriverDutyForDateRange(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?,
    ): Observable<GetDriverDutyForDayResponsePojo>

    /**
     * eventTypes is a single String, so the caller must join several types beforehand; a null
     * value again drops the parameter.
     */
    @GET("v11/EventLog/getDriverDutyForDateRangeByEventTypes")
    fun getDriverDutyForDateRangeByEventTypes(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?,
        @Query("eventTypes") eventTypes: String?,
    ): Observable<GetDriverDutyForDayResponsePojo>

    @POST("v11/EventLog/saveUnidentifiedJson")
    fun postUnidentifiedRawData(
        @Body request: UnidentifiedRawDataRequest,
    ): Observable<UnidentifiedRawDataResponsePojo>

    /**
     * The Kotlin parameter is named requestToken, but the query key actually sent is tokenizer.
     */
    @GET("v11/Submission/getSubmissionStatus")
    fun getSubmissionStatus(
        @Query("tokenizer") requestToken: String,
    ): Observable<GetSubmissionStatusPojo>

    @POST("v11/Eld/saveDebugData")
    fun saveDebugData(
        @Body requestBody: RequestBody,
    ): Observable<SaveDebugDataResponse>

    @POST("v11/Eld/saveEventHistoryLog")
    fun saveEventHistoryLog(
        @Body requestBody: RequestBody,
    ): Observable<SaveEventHistoryPojo>

    @POST("v11/Eld/RequestDbPushNotification")
    fun requestDbPushNotification(
        @Body requestBody: RequestBody,
    ): Observable<RequestDbPushNotificationResponse>

    @POST("v11/Eld/saveMobileNotificationToken")
    fun saveFireBaseToken(
        @Body requestBody: RequestBody,
    ): Observable<SaveFireBaseTokenResponse>

    @GET("v11/LoadSheet/getLoadSheetList")
    fun getLoadSheetList(
        @Query("userId") userId: String,
    ): Observable<LoadSheetResponse>

    @POST("v11/ProactiveAlert/saveNotification")
    fun saveProactiveAlertNotification(
        @Body requestBody: RequestBody,
    ): Observable<SaveProactiveAlertNotification>

    @PUT
    fun getOtherAPI(@Url url: String, @Body requestBody: RequestBody): Observable<OtherApiResponse>


    companion object Factory {
        // Each call builds a new OkHttpClient and Retrofit, so every returned service has its own
        // connection pool and dispatcher. Callers that want connection reuse must keep one
        // instance.
        fun create(context: Context): ApiService {
            // Connect, read and write each get their own 30-second limit. Interceptors run in the
            // order added, so HeaderInterceptor wraps LogInterceptor. The logger sees the headers
            // already added, and any exception it or the network throws is turned into a 999
            // response by HeaderInterceptor.
            val client: OkHttpClient = OkHttpClient().newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(LogInterceptor(context))
                .build()

            val retrofit = Retrofit.Builder()
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Configurations.API_V11_PATH)
                .build()
            // create returns a dynamic proxy, and Retrofit checks each method's annotations when
            // that method is first called. A malformed declaration therefore fails at that call
            // rather than here.
            return retrofit.create(ApiService::class.java)
        }
    }
}
