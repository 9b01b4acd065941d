/*
 * Exposes the legacy API calls to the rest of the app by forwarding each method's arguments to the
 * injected ApiService and returning its Observable unchanged. No method holds state, caches
 * results, picks schedulers or handles errors; subscribing, threading and failure handling are
 * left to callers. Arguments pass through untouched except in
 * getDriverDutyForDateRangeByEventTypes, which adds a fixed event-type filter, and a few methods
 * forward to ApiService functions with different names.
 */
package com.zenvirio.trucktax.eld.plus.legacyApi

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
import okhttp3.RequestBody

/**
 * The only state is apiService, fixed at construction, so whichever ApiService implementation is
 * passed in decides where requests go and how responses are parsed.
 */
class Repository(val apiService: ApiService) {

    /**
     * lastModified is forwarded as given; the repository does not interpret or default it.
     */
    fun getRuleMasterList(lastModified: Long): Observable<Response<Rule>> {
        return apiService.getRuleMasterList(lastModified)
    }

    /**
     * userId is a String here, whereas the carrier-edit and unidentified-log lookups below take an
     * Int, so callers convert accordingly.
     */
    fun getLoadSheetList(userId: String): Observable<LoadSheetResponse> {
        return apiService.getLoadSheetList(userId)
    }

    fun getStateList(): Observable<Response<State>> {
        return apiService.getStateList()
    }

    fun getFleetList(companyId: String): Observable<Response<Fleet>> {
        return apiService.getFleetList(companyId)
    }

    fun getDriverList(companyId: String): Observable<Response<Driver>> {
        return apiService.getDriverList(companyId)
    }

    /**
     * getCodriver and getSelectedTruckTrailer take no arguments, so the repository supplies no
     * filter for them.
     */
    fun getCodriver(): Observable<CoDriverResponse> {
        return apiService.getCodriver()
    }

    /**
     * The CoDriverReq object is handed over as is; its serialisation is left to ApiService.
     */
    fun saveCodriver(coDriverReq: CoDriverReq): Observable<ApiResponseObj> {
        return apiService.saveCodriver(coDriverReq)
    }

    fun getSelectedTruckTrailer(): Observable<Response<Fleet>> {
        return apiService.getSelectedTruckTrailer()
    }

    fun getAccessoriesTypeList(companyId: String): Observable<AccessoryResponse> {
        return apiService.getAccessoriesTypeList(companyId)
    }

    fun getFuelTypeList(): Observable<Response<Fuel>> {
        return apiService.getFuelTypeList()
    }

    fun getShipperList(companyId: String): Observable<Response<Shipper>> {
        return apiService.getShipperList(companyId)
    }

    /**
     * The day, date-range, event-type and single-event lookups all share
     * GetDriverDutyForDayResponsePojo, so one parser can handle all their results.
     */
    fun getDriverDutyForDay(forDate: String): Observable<GetDriverDutyForDayResponsePojo> {
        return apiService.getDriverDutyForDay(forDate)
    }

    /**
     * Methods taking a RequestBody expect the caller to have built and serialised the payload
     * already; no field conversion happens here.
     */
    fun saveProactiveAlertNotification(requestJson: RequestBody): Observable<SaveProactiveAlertNotification> {
        return apiService.saveProactiveAlertNotification(requestJson)
    }

    fun getDriverDutyForDateRange(
        fromDate: String,
        toDate: String
    ): Observable<GetDriverDutyForDayResponsePojo> {
        return apiService.getDriverDutyForDateRange(fromDate, toDate)

    }

    /**
     * Returns the same response type as getDriverDutyForDateRange but always adds the filter
     * string "7,11,12", which callers cannot change through this method.
     */
    fun getDriverDutyForDateRangeByEventTypes(
        fromDate: String,
        toDate: String
    ): Observable<GetDriverDutyForDayResponsePojo> {
        return apiService.getDriverDutyForDateRangeByEventTypes(fromDate, toDate,"7,11,12")

    }

    /**
     * eventSeqId is passed as a String rather than a number.
     */
    fun getEventById(eventSeqId: String): Observable<GetDriverDutyForDayResponsePojo> {
        return apiService.getEventById(eventSeqId)
    }

    fun saveManualAck(requestJson: RequestBody): Observable<SaveManualAckResponse> {
        return apiService.saveManualAck(requestJson)
    }

    /**
     * requestToken is forwarded untouched to the status query.
     */
    fun getSubmissionStatus(requestToken: String): Observable<GetSubmissionStatusPojo> {
        return apiService.getSubmissionStatus(requestToken)
    }

    /**
     * Forwards to getCarrierEditLogEventsForDateRange, the ApiService name differing from this
     * one; the argument order userId, fromDate, toDate is kept.
     */
    fun getCarrierEditedLogEvents(
        userId: Int,
        fromDate: String,
        toDate: String
    ): Observable<CarrierEditedLogResponsePojo> {
        return apiService.getCarrierEditLogEventsForDateRange(userId, fromDate, toDate)

    }

    /**
     * Forwards to postCarrierEditLogEventsForDateRange although it takes only a request body and
     * no dates.
     */
    fun postCarrierEditedLogEvents(
        body: CertifyCarrierEditsLogRequest
    ): Observable<CarrierEditedLogResponsePojo> {
        return apiService.postCarrierEditLogEventsForDateRange(body)

    }

    /**
     * Same shape as the carrier-edit pair: the get takes userId with a date range, the post a
     * typed request body.
     */
    fun getUnidentifiedLogEvents(
        userId: Int,
        fromDate: String,
        toDate: String
    ): Observable<UnidentifiedLogResponsePojo> {
        return apiService.getUnidentifiedLogEventsForDateRange(userId, fromDate, toDate)

    }

    fun postUnidentifiedLogEvents(
        body: CertifyUnidentifiedLogRequest
    ): Observable<UnidentifiedLogResponsePojo> {
        return apiService.postUnidentifiedLogEventsForDateRange(body)
    }

    /**
     * url is forwarded as given; the repository adds no base path and does no checking here.
     */
    fun getOtherAPI(
        url: String,
        body: RequestBody
    ): Observable<OtherApiResponse> {
        return apiService.getOtherAPI(url, body)
    }

    fun appDataDeleteDetails(body: RequestBody): Observable<AppDataDeleteDetailsResponse> {
        return apiService.appDataDeleteDetails(body)
    }

    fun saveAuditLogs(body: RequestBody): Observable<SaveAuditLogResponse> {
        return apiService.saveAuditLogs(body)
    }

    /**
     * Takes a prebuilt RequestBody, so any event-log field normalisation must be done before the
     * body is created.
     */
    fun saveEventLog(requestJson: RequestBody): Observable<SaveEventLogResponse> {
        return apiService.saveEventLog(requestJson)
    }

    /**
     * Unlike the neighbouring save calls, this sends a typed UnidentifiedRawDataRequest instead of
     * a RequestBody.
     */
    fun postUnidentifiedRawData(
        body: UnidentifiedRawDataRequest
    ): Observable<UnidentifiedRawDataResponsePojo> {
        return apiService.postUnidentifiedRawData(body)
    }

    fun saveEventHistoryLog(requestJson: RequestBody): Observable<SaveEventHistoryPojo> {
        return apiService.saveEventHistoryLog(requestJson)
    }

    fun saveMobileDataRequest(body: RequestBody): Observable<SaveMobileDataRequestResponse> {
        return apiService.saveMobileDataRequest(body)
    }

    fun saveFireBaseToken(body: RequestBody): Observable<SaveFireBaseTokenResponse> {
        return apiService.saveFireBaseToken(body)
    }

    fun requestDbPushNotification(
        body: RequestBody
    ): Observable<RequestDbPushNotificationResponse> {
        return apiService.requestDbPushNotification(body)
    }

    /**
     * The repository itself never subscribes to any returned Observable; subscription is left to
     * callers.
     */
    fun saveDebugData(requestJson: RequestBody): Observable<SaveDebugDataResponse> {
        return apiService.saveDebugData(requestJson)
    }

}
