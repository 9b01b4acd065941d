/*
 * Runs as a lifecycle-aware foreground service that shows a connected-device notification, typed
 * as location on Android Q and later. The service observes a shared LiveData flag; when that flag
 * turns true it leaves foreground state, or cancels the notification on older releases. onCreate
 * creates the notification channel before starting foreground, because the notification is built
 * on that channel. It also restarts the application counter's intermediate check, and onDestroy
 * stops both checks. The service returns START_STICKY so the system may recreate it after killing
 * it.
 */
package com.zenvirio.trucktax.eld.obd.pacificTrack

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.DashboardActivity

class IOSIXTrackerService : LifecycleService() {

    /**
     * Shared by startForeground and cancelNotifications, so both act on the same notification.
     */
    private val CONNECTION_NOTI_ID = 151

    override fun onCreate() {
        super.onCreate()
        observeisDiscoonectedLiveData()
        createNotificationChannel()
        // Foreground start happens only on Android O and later; a failure there is printed and the
        // service keeps running without foreground status.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            try {
                startForegroundService()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        (application as AppController).applicationCounter.stopIntermediateCheck()
        (application as AppController).applicationCounter.startIntermediateCheck()

    }

    private fun observeisDiscoonectedLiveData() {
        // The observer is bound to this service's lifecycle, and the initial false value does
        // nothing; only a true value stops the foreground state.
        isDiscoonectedLiveData.observe(this) {
            if (it) {
                stopForegroundService()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not used.
        return START_STICKY
    }

    override fun onDestroy() {
        // The observer is removed first, so a flag change during teardown cannot trigger a second
        // stop.
        isDiscoonectedLiveData.removeObservers(this)
        stopForegroundService()
        stopSelf()
        (application as AppController).applicationCounter.stopIntermediateCheck()
        (application as AppController).applicationCounter.stopHourlyIntermediateCheck()
        super.onDestroy()
    }

    private fun stopForegroundService() {
        // From O onward the notification belongs to the foreground state and is removed with it;
        // below O it is only cancelled by its id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            cancelNotifications()
        }
    }

    private fun cancelNotifications() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(CONNECTION_NOTI_ID)
    }

    private fun startForegroundService() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(
            "App.TAG",
            "Entering  - " + methodName
        )
        val notification = createNotification(R.string.foreground_location_description, 0)
        // From Q onward the foreground service type is passed, declared here as location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                CONNECTION_NOTI_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            startForeground(CONNECTION_NOTI_ID, notification)
        }
    }

    /**
     * With defaults 0 the notification shows no timestamp and uses no default sound or vibration;
     * this is the only value passed here.
     */
    private fun Context.createNotification(messageResId: Int, defaults: Int): Notification {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val intent = Intent(this, DashboardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK


        // This channel id must match the one registered in createNotificationChannel, or the
        // notification has no channel on O and later.
        val builder = NotificationCompat.Builder(this, "connected_device_channel").apply {
            setContentTitle(getString(R.string.device_connected))
                .setContentText(getString(messageResId))
        }
        builder.setSmallIcon(R.drawable.eld_mandate_plus_new)
        // Tapping the notification opens DashboardActivity in a new task; FLAG_IMMUTABLE is
        // required for PendingIntents on Android 12 and later.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        builder
            .setShowWhen(defaults != 0).setDefaults(defaults).setAutoCancel(true).setOngoing(true)


        return builder.build()
    }

    private fun createNotificationChannel() {
        // The manager is null below M, but it is only dereferenced inside the O-and-later branch,
        // so the non-null assertion always holds there.
        val notificationManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getSystemService(NotificationManager::class.java)
        } else {
            null
        }
        val name = getString(R.string.channel_connected_devices_title)
        val descriptionText = getString(R.string.channel_connected_devices_description)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("connected_device_channel", name, importance).apply {
                description = descriptionText
            }
            notificationManager!!.createNotificationChannel(channel)
        }

    }

    companion object {
        /**
         * The flag lives in the companion object, so it is shared by every instance and can be set
         * from outside the service.
         */
        val isDiscoonectedLiveData = MutableLiveData(false)
    }
}
