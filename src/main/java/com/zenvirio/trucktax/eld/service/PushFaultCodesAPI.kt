/*
 * Pushes locally stored fault-code rows to a server with one Retrofit call per row, then deletes
 * or marks each row by its reply. syncFaultCodes walks the pending rows through a cursor, turns
 * each into a FaultCodeData and enqueues a call, skipping rows whose id is already waiting in
 * sentRows. This same object is the callback for every call, so onResponse and onFailure use
 * sentRows to find which row a reply belongs to. Each response starts another sync pass, while a
 * failure does not.
 */
package com.zenvirio.trucktax.eld.service

import android.database.Cursor
import android.util.Log
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.dbHelper.FaultCodeHelper
import com.zenvirio.trucktax.eld.service.retrofit.ApiClient
import com.zenvirio.trucktax.eld.service.retrofit.api.FaultCodePushInterface
import com.zenvirio.trucktax.eld.service.retrofit.model.FaultCodeResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Replies are routed back to this instance, so the rows waiting in sentRows are known only to the
 * object that sent them.
 */
class PushFaultCodesAPI(val appController: AppController) : Callback<FaultCodeResponse> {

    private val faultCodeHelper = FaultCodeHelper(appController)
    // Each call's own row, so its reply is credited to that row.
    private val sentRows = java.util.concurrent.ConcurrentHashMap<Call<FaultCodeResponse>, FaultCodeData>()
    /**
     * Null until the first send builds it, then reused for every later call.
     */
    private var pushInterface: FaultCodePushInterface? = null

    /**
     * A snapshot of one pending row. id locates the row for delete or update, and apiRetry is the
     * stored count that a failed reply writes back plus one, so 2 becomes 3.
     */
    data class FaultCodeData(
        val id: Int,
        val vin: String,
        val faultCode: String,
        val fmi: String,
        val description: String,
        val source: String,
        val createdBy: String,
        val modifiedAt: Long,
        val apiRetry: Int
    )

    fun syncFaultCodes() {
        /**
         * Returns early so no query is run when the helper reports no data.
         */
        if (!faultCodeHelper.dataExists()) return

        val cursor = faultCodeHelper.getPendingFaultCodes() ?: return
        while (cursor.moveToNext()) {
            // A row that cannot be read comes back null and is skipped, so it stays pending for a
            // later pass.
            val data = extractFaultCodeData(cursor)
            // A row still waiting for its reply is not sent again.
            if (data != null && sentRows.values.none { it.id == data.id }) {
                sendFaultCodeToApi(data, appController)
            }
        }
        /**
         * The sends are asynchronous and carry their own copied data, so the cursor can be closed
         * once every row has been read.
         */
        cursor.close()
    }

    /**
     * Columns are looked up by name. Any exception while reading, such as a missing column, makes
     * the whole row null rather than partly filled.
     */
    private fun extractFaultCodeData(cursor: Cursor): FaultCodeData? {
        return try {
            val id          = cursor.getInt(cursor.getColumnIndex("id"))
            val vin         = cursor.getString(cursor.getColumnIndex("vin"))
            val faultCode   = cursor.getString(cursor.getColumnIndex("fault_code"))
            val fmi         = cursor.getString(cursor.getColumnIndex("fmi"))
            val description = cursor.getString(cursor.getColumnIndex("description"))
            val source      = cursor.getString(cursor.getColumnIndex("source"))
            val createdBy   = cursor.getString(cursor.getColumnIndex("created_by"))
            val modifiedAt  = cursor.getLong(cursor.getColumnIndex("modified_at"))
            val apiRetry    = cursor.getInt(cursor.getColumnIndex("api_retry"))
            FaultCodeData(
                id          = id,
                vin         = vin,
                faultCode   = faultCode,
                fmi         = fmi,
                description = description,
                source      = source,
                createdBy   = createdBy,
                modifiedAt  = modifiedAt,
                apiRetry    = apiRetry
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun sendFaultCodeToApi(data: FaultCodeData, appController: AppController) {
        try {
            // created_at is the moment of sending, while modified_at comes from the stored row.
            val params = mapOf(
                "vin"         to data.vin,
                "fault_code"  to data.faultCode,
                "fmi"         to data.fmi,
                "description" to data.description,
                "source"      to data.source,
                "created_at"  to System.currentTimeMillis(),
                "created_by"  to data.createdBy,
                "modified_at" to data.modifiedAt,
                "company_id"  to appController.prefManager.companyId,
                "user_id"     to appController.prefManager.userId,
                "login_id"    to appController.getDriverDetails().get("loginId")
            )

            if (pushInterface == null) {
                pushInterface = ApiClient.getV11Client(
                    ApiClient.DEFAULT_TIMEOUT_MS,
                    appController.applicationContext
                ).create(FaultCodePushInterface::class.java)
            }

            // Both default to an empty string when unset and are passed to the call along with the
            // body.
            val uuid       = appController.prefManager.get("uuid", "")
            val authToken  = appController.prefManager.get("authToken", "")

            val json = JSONObject(params)
            val body = json.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())

            val call: Call<FaultCodeResponse>? = pushInterface?.saveFaultCode(
                uuid, authToken, "YOUR_TENANT_ID", body
            )
            // The row is registered before enqueue so that a fast reply still finds it; otherwise
            // the callbacks' remove would return null and the reply would be dropped.
            call?.let { sentRows[it] = data }
            call?.enqueue(this)

        } catch (e: JSONException) {
            // Only JSONException is caught here, and the row is left pending.
            Log.d("###exception", "sendFaultCodeToApi: ${e.localizedMessage}")
        }
    }

    override fun onResponse(
        call: Call<FaultCodeResponse>,
        response: Response<FaultCodeResponse>
    ) {
        // A call not in the map is ignored. Removing the entry also frees the row to be sent again
        // by the next pass.
        val row = sentRows.remove(call) ?: return
        try {
            val responseBody = response.body()
            // A missing body or a success that is not true counts as an error, so an HTTP error
            // reply with no parsed body marks the row "error".
            if (responseBody?.success == true) {
                faultCodeHelper.deleteFaultCode(row.id)
            } else {
                faultCodeHelper.updateSyncStatus(row.id, "error", row.apiRetry + 1)
            }
        } catch (e: JSONException) {
            Log.d("###exception", "onResponse: ${e.localizedMessage}")
        } finally {
            // This runs whether the push succeeded or not, so the next sync pass starts after
            // every response; it sends only the rows not already waiting for a reply.
            syncFaultCodes()
        }
    }

    /**
     * The row is marked "error" but no new pass is started, so sending resumes only when
     * syncFaultCodes is called again from elsewhere or another reply arrives.
     */
    override fun onFailure(call: Call<FaultCodeResponse>, t: Throwable) {
        val row = sentRows.remove(call) ?: return
        faultCodeHelper.updateSyncStatus(row.id, "error", row.apiRetry + 1)
    }
}
