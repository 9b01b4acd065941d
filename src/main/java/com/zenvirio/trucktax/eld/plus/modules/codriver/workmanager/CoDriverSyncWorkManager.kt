/*
 * Runs on WorkManager's background thread, reading unsent periods from CoDriverRepository and
 * posting them through AppController's repository. WorkManager passes the context and params, and
 * Hilt supplies the repository.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverReq
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Sends each co-driver period not yet sent to v11/Eld/saveCodriver, one at a time, and marks it
 * sent; a failure leaves the rest for the next run.
 */
@HiltWorker
class CoDriverSyncWorkManager @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val coDriverRepository: CoDriverRepository
) : Worker(context, params) {

    override fun doWork(): Result {
        val repository = (applicationContext as AppController).repository
        return try {
            // Each pair carries the local primaryId that markSynced needs.
            for ((localId, coDriver) in coDriverRepository.getUnsynced()) {
                // blockingFirst waits for the call on this worker thread, and an error is thrown
                // and caught below; modifiedAt is the send time, not the stored one.
                repository.saveCodriver(
                    CoDriverReq(coDriver.codriverid, coDriver.companyId, coDriver.userId, System.currentTimeMillis(), coDriver.startDate, coDriver.endDate)
                ).blockingFirst()
                // A period is marked only after its call returned, so a throw leaves it unsent.
                coDriverRepository.markSynced(localId)
            }
            Result.success()
        } catch (e: Exception) {
            // retry lets WorkManager run the work again later; periods marked before the failure
            // are not sent again.
            Result.retry()
        }
    }
}
