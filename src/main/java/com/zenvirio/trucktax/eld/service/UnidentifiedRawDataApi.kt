/*
 * Sends the next pending unidentified raw-data record to the server as a JSON POST through Volley,
 * and marks it complete or error by the reply. Each run takes one record from the handler and
 * records its outcome in the Common sync-state fields. Only a successful reply asks AppController
 * to push the next record, so records go out one after another and the chain stops at the first
 * error. When no record is waiting, the state is set to "empty".
 */
package com.zenvirio.trucktax.eld.service

import android.util.Log
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.CommonKt
import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.common.ErrorLog
import java.util.HashMap
import org.json.JSONException

class UnidentifiedRawDataApi(private val appController: AppController) {
    fun sendUnidentifiedRawData() {
        // The method name taken from this stack frame becomes the tag the request is queued under.
        val tag = Thread.currentThread().stackTrace[2].methodName
        // Keeps -1 only when there is no record, and in that case no request is made.
        var unidentifiedRawDataId: Long = -1
        val unidentifiedRawDataJsonObj = appController.unidentifiedRawDataHandler.getNextSyncUnidentifiedRawDataJson()
        if (unidentifiedRawDataJsonObj != null) {
            unidentifiedRawDataId = unidentifiedRawDataJsonObj.getLong("id")
        }
        // Stamped on every run, before it is known whether a record exists.
        Common.pushLastUnidentifiedRawData = System.currentTimeMillis()

        if (unidentifiedRawDataJsonObj != null) {
            try {
                // The id stays in unidentifiedRawDataId for marking the record later, but it is
                // removed from this object, which is also the request body.
                unidentifiedRawDataJsonObj.remove("id")
            } catch (e: JSONException) {
                ErrorLog.mErrorLog(e)
            }

            val url = Configurations.API_V11_PATH + "v11/EventLog/saveUnidentifiedJson"
            val jsonObjReq: JsonObjectRequest = object : JsonObjectRequest(
                Request.Method.POST, url, unidentifiedRawDataJsonObj,
                { response ->
                    if (response != null && response.has("success") && response["success"] == true &&
                        response.has("code") && response["code"] == 200) {
                        appController.unidentifiedRawDataHandler
                            .updateUnidentifiedRawData(unidentifiedRawDataId, "complete")
                        Common.pushUnidentifiedRawData = CommonKt.updateSyncStat(Common.pushUnidentifiedRawData, "true")
                        // Only this branch continues the chain to the next record.
                        appController.pushNextUnidentifiedRawData()
                    } else {
                        appController.unidentifiedRawDataHandler
                            .updateUnidentifiedRawData(unidentifiedRawDataId, "error")
                        Common.pushUnidentifiedRawData = CommonKt.updateSyncStat(Common.pushUnidentifiedRawData, "true")
                    }
                },
                { error ->
                    if (error.networkResponse?.statusCode == 401) {
                        if (appController.currentActivity != null) {
                            CommonKt.showTokenExpiredDialog(appController)
                        }
                    } else {
                        error.message?.apply {
                            // Only error messages naming these two exceptions set the shared
                            // status to "400".
                            if (contains("UnknownHostException") || contains("ConnectException")) {
                                AppController.status = "400"
                            }
                        }
                        ErrorLog.mErrorLog(error)
                        appController.unidentifiedRawDataHandler
                            .updateUnidentifiedRawData(unidentifiedRawDataId, "error")
                        Common.pushUnidentifiedRawData = CommonKt.updateSyncStat(Common.pushUnidentifiedRawData, "true")
                    }
                }
            ) {
                override fun getHeaders(): Map<String, String> {
                    // Falls back to an empty string when the preferences manager or a stored value
                    // is missing.
                    val macID = appController.prefManager?.get("uuid", "") ?: ""
                    val authToken = appController.prefManager?.get("authToken", "") ?: ""
                    Log.d("Headers: ", "User-MAC: $macID")
                    return HashMap<String, String>().apply {
                        put("User-MAC", macID)
                        put("Auth_Token", authToken)
                        put("TENANT_ID", "YOUR_TENANT_ID")
                    }
                }
            }
            // Queued under the caller-derived tag, and the reply arrives later through the
            // listeners above.
            appController.addToRequestQueue(jsonObjReq, tag)
        } else {
            // The "empty" state is recorded when the handler has no record waiting to sync.
            Common.pushUnidentifiedRawData = CommonKt.updateSyncStat(Common.pushUnidentifiedRawData, "empty")
        }
    }
}
