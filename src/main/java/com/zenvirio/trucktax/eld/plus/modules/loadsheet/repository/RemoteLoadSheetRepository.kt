/*
 * The subscription is kept in the application's composite disposable, so it belongs to
 * AppController rather than to the calling screen. Each fetched sheet is written through the same
 * DAO that RoomLoadSheetDataSource reads.
 */
package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

import android.content.Context

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.framework.network.OnResponseCallback
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheet

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

/**
 * Fetches the driver's load sheets (v11/LoadSheet/getLoadSheetList) and stores those carried at
 * some time between fromDate and toDate in the loadsheet table, replacing the stored copy of the
 * same sheet. The callback runs on the main thread.
 */
class RemoteLoadSheetRepository @Inject constructor() {

    fun getLoadSheetListByDate(
        context: Context,
        userId: Long,
        fromDate: Long,
        toDate: Long,
        onResponseCallback: OnResponseCallback
    ) {
        val appController = context.applicationContext as AppController
        appController.compositeDisposable.add(appController.repository.getLoadSheetList(userId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (!response.success) {
                    // A failed response leaves the stored sheets untouched.
                    onResponseCallback.onError()
                    return@subscribe
                }
                val dao = DatabaseService.getInstance(context).loadSheetDao()
                for (sheet in response.data.orEmpty()) {
                    // A sheet without a consignment number is skipped, and a missing or JSON-null
                    // date counts as 0, the open marker.
                    val bl = sheet.get("consigmentBl")?.takeIf { !it.isJsonNull }?.asString ?: continue
                    val start = sheet.get("startDate")?.takeIf { !it.isJsonNull }?.asLong ?: 0L
                    val end = sheet.get("endDate")?.takeIf { !it.isJsonNull }?.asLong ?: 0L
                    // This is the same overlap test as LoadSheetDao.getByPeriod: with fromDate
                    // 1000 and toDate 1999, a sheet from 500 to 800 is skipped, while one from
                    // 1500 with end 0 is kept.
                    if (start > toDate || (end != 0L && end < fromDate)) continue
                    // Deleting by user, consignment and start before adding keeps a re-fetch from
                    // duplicating rows, and toInt keeps only the low 32 bits of the Long userId.
                    dao.delete(userId.toInt(), bl, start)
                    dao.add(LoadSheet(0, bl, userId.toInt(), sheet.get("tripStatus")?.takeIf { !it.isJsonNull }?.asString ?: "", start, end))
                }
                onResponseCallback.onResponse()
            }, { onResponseCallback.onError() })
        )
    }
}
