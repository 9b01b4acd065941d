/*
 * Pulls co-driver periods from the server into Room so the local table matches the server over a
 * date range. getCodriverByDate subscribes to the app repository's getCodriver call, checks
 * success, replaces the matching periods and then calls onResponse; any error calls onError.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import android.content.Context

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.plus.framework.constants.SyncStatus
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.framework.network.OnResponseCallback
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverEntity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

/**
 * Fetches the driver's co-driver periods from the server (v11/Eld/getCodriver) and stores those of
 * userId that overlap fromDate..toDate in the codriver table as synced, replacing the stored copy
 * of the same period. The callback runs on the main thread.
 */
class RemoteCoDriverRepository @Inject constructor() {

    fun getCodriverByDate(
        context: Context,
        userId: Int,
        fromDate: Long,
        toDate: Long,
        onResponseCallback: OnResponseCallback
    ) {
        // The app's repository and disposable container live on AppController; adding the
        // subscription there ties its lifetime to the app rather than to the caller.
        val appController = context.applicationContext as AppController
        appController.compositeDisposable.add(appController.repository.getCodriver()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (!response.success) {
                    onResponseCallback.onError()
                    return@subscribe
                }
                val dao = DatabaseService.getInstance(context).coDriverDao()
                response.data?.filter {
                    // The overlap test keeps a period that starts by toDate and is still open
                    // (endDate 0) or ends on or after fromDate; e.g. with from 1000 and to 2000,
                    // start 1500 end 0 is kept and start 500 end 900 is dropped.
                    it.userId == userId && it.startDate <= toDate && (it.endDate == 0L || it.endDate >= fromDate)
                }?.forEach {
                    // Deleting first makes a refetch replace the stored copy of the same period
                    // instead of adding a second row.
                    dao.deletePeriod(it.userId, it.codriverid, it.startDate)
                    // primaryId 0 lets Room assign a new id; the row is stored with
                    // SyncStatus.SUCCESS and zero retries.
                    dao.add(
                        CoDriverEntity(
                            0, it.codriverid, it.companyId, it.userId, it.modifiedAt, it.startDate,
                            it.endDate, SyncStatus.SUCCESS.value, 0, 0
                        )
                    )
                }
                // Also reached when data is null or no period matched.
                onResponseCallback.onResponse()
            }, { onResponseCallback.onError() })
        )
    }
}
