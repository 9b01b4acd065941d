/*
 * Sends the chosen truck or trailer to the server, and fetches the selections in a date range and
 * copies them into the local database. Saving is a suspend call, so the caller supplies the
 * coroutine. Fetching starts its own coroutine and reports the outcome only through the callback's
 * onResponse or onError.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

import android.content.Context

import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.plus.framework.constants.SyncStatus
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.framework.network.ApiHelper
import com.zenvirio.trucktax.eld.plus.framework.network.ApiResponseObj
import com.zenvirio.trucktax.eld.plus.framework.network.OnResponseCallback
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailerEntity
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerReq

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

class RemoteSelectTractorTrailerRepository @Inject constructor(private val apiHelper: ApiHelper) {


    suspend fun saveSelectedTractorTrailer(
        body: TractorTrailerReq,
        isTrailer: Boolean
    ): Response<ApiResponseObj> {

        // The same request body goes to one of two endpoints, chosen only by isTrailer.
        return if (isTrailer) {
            apiHelper.saveSelectedTrailer(body)
        } else {
            apiHelper.saveSelectedTruck(body)
        }

    }

    fun getSelectedTruckTrailerByDates(
        context: Context,
        userId: Long,
        fromDate: Long,
        toDate: Long,
        onResponseCallback: OnResponseCallback
    ) {
        // A new scope is built on each call, so this job is not tied to the caller's lifecycle,
        // and the callback runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val response = try {
                apiHelper.getSelectedTruckTrailerByDates(userId, fromDate, toDate)
            } catch (e: IOException) {
                // HeaderInterceptor turns a failed connection into a 999 reply, but an answer cut
                // off or timed out while it is read throws: the caller hears onError for it too.
                onResponseCallback.onError()
                return@launch
            }
            // A status outside 2xx ends in onError. A successful reply with a null body or null
            // data list still ends in onResponse, with nothing stored.
            if (response.isSuccessful) {
                response.body()?.data?.let {
                    for (data in it) {
                        val dao =
                            DatabaseService.getInstance(context).selectedTractorTrailerDao()

                        // The user and company ids come from local preferences and overwrite
                        // whatever the server put in each row. The row is marked SUCCESS because
                        // it already exists remotely.
                        data.userId = PrefManager(context).userId.toInt()
                        data.companyId = PrefManager(context).companyId.toInt()
                        data.sync = SyncStatus.SUCCESS.value
                        // An end date of 0 is stored as the current time, so a selection with no
                        // end is saved as ending now.
                        if (data.endDate == 0L)
                            data.endDate = System.currentTimeMillis()
                        val entity = SelectTractorTrailerEntity.fromSelectTractorTrailer(data)
                        dao.addSelect(entity)
                    }
                    // This runs only after every row has been written, so the caller sees
                    // onResponse once, when the whole batch is in the database.
                    onResponseCallback.onResponse()
                } ?: run {
                    onResponseCallback.onResponse()
                }
            } else {
                onResponseCallback.onError()
            }
        }
    }

}
