/*
 * Queues the co-driver sync worker under one unique name, to run once a network connection exists.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.ScheduleCoDriver

class CoDriverTaskScheduler(private val context: Context) : ScheduleCoDriver {

    override fun scheduleSync() {
        val request = OneTimeWorkRequestBuilder<CoDriverSyncWorkManager>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // APPEND_OR_REPLACE chains the new run after a pending one, so periods added during a run
        // are still sent; a failed or cancelled chain is replaced instead.
        WorkManager.getInstance(context).enqueueUniqueWork("coDriverSync", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }
}
