package com.zenvirio.trucktax.eld.obd

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenvirio.trucktax.eld.obd.pacificTrack.IOSIXTrackerService

/**
 * Starts the device-connected foreground service on Android 12 and later, where
 * IOSiXControllerNew enqueues this work instead of starting the service itself.
 */
class IOSIXWorkManager(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        return try {
            ContextCompat.startForegroundService(
                applicationContext, Intent(applicationContext, IOSIXTrackerService::class.java)
            )
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }
}
