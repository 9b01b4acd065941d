/*
 * Handles Firebase Cloud Messaging callbacks: a new token is kept in the companion and posted to
 * the server with the driver's userId and the stored device uuid, and each data message is routed
 * by its "module" key to one of three handlers. A message that also carries "slotValue" and
 * "userId" becomes one or two duty-status events, passed to AppController's stEventDutyStatusEds,
 * after which an open DashboardActivity is refreshed. A companion singleton shares one instance
 * and the token; the init block records the first instance built and lets later ones copy its
 * appController. The service can also post JSON push payloads and build high-priority
 * notifications with their own sound.
 */
package com.zenvirio.trucktax.eld.cloudMessage

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.DashboardActivity
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.ErrorLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService {
    /**
     * ID and name prefixes; createHighPriorityNotification appends the sound resource ID, so sound
     * 7 gives channel ID "0017" and each sound gets its own channel.
     */
    val NOTIFICATIONS_CHANNEL_ID_HIGH_PRIORITY_NOTIFICATIONS = "001"
    val NOTIFICATIONS_CHANNEL_HIGH_PRIORITY_NOTIFICATIONS = "002"
    /**
     * Nullable; set by the one-argument constructor, by onCreate or getInstance, or copied in init
     * from the first instance.
     */
    private var appController: AppController? = null

    /**
     * Runs before any secondary constructor body, so the one-argument constructor first copies
     * mInstance's appController, which may be null, and then overwrites it with its argument.
     */
    init {
        if (mInstance == null) {mInstance = this}
        else {
            appController = mInstance!!.appController
        }
        // Runs on every construction, turning FCM auto-init on with the default true.
        enableFCMAutoEnable()

    }

    /**
     * No-argument form that Android uses when it starts the service itself.
     */
    constructor() : super()

    /**
     * Used by getInstance; its body runs after init.
     */
    constructor(appController: AppController?) {
        this.appController = appController
    }

    /** The instance Android creates reaches AppController through its application. */
    override fun onCreate() {
        super.onCreate()
        appController = application as AppController
    }

    /**
     * Stored in the companion so every instance and refreshToken see the same token.
     */
    override fun onNewToken(token: String) {
        MyFirebaseMessagingService.token = token

        // Sends nothing unless driver details are loaded, so the token may reach the server only
        // on a later call.
        sendRegistrationToServer()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i(Common.LOG_TAG, "From: " + remoteMessage.from)
        val data = remoteMessage.data
        val notification = remoteMessage.notification
        Log.i(Common.LOG_TAG, "Remote data: $data")
        Log.i(Common.LOG_TAG, "Remote notification: $notification")
        // A missing "module" key or a name not in FirebaseModules matches no module, and the slot
        // handling below still runs.
        when(FirebaseModules.values().firstOrNull { it.name == data["module"] }) {
            FirebaseModules.MODULE_LOAD_SHEET -> {
                val loadSheetMessageHandler = LoadSheetMessageHandler(appController!!)
                loadSheetMessageHandler.handle(data)
            }
            FirebaseModules.MODULE_EVENT_LOGS -> {
                val eventMessageHandler = EventMessageHandler(appController!!)
                eventMessageHandler.handle(data)
            }
            FirebaseModules.MODULE_REQUEST_DB -> {
                val requestDbMessageHandler = RequestDbMessageHandler(appController!!)
                requestDbMessageHandler.handle(data)
            }
            else -> {

            }
        }


        // Checked independently of the module dispatch, so one message can both reach a handler
        // and record a slot.
        if (data.containsKey("slotValue") && data.containsKey("userId")) {
            try {
                val slotValue = data["slotValue"]
                // userId is only logged here; the driver comes from appController.driverDetails.
                val userId = data["userId"]
                Log.d(Common.LOG_TAG, "slotValue: $slotValue; userId: $userId")
                // Covers an instance that was never given an appController.
                if (appController == null) {
                    appController = application as AppController
                }
                var eventType: EventType? = null
                var additionalEventType: EventType? = null
                // Exact lowercase match; an unknown string leaves eventType null and nothing is
                // recorded. "on duty" and "on duty not driving" both give OdNotDriving, while
                // "yard moves" and "personal use" also queue a second event (OdNotDriving or
                // OffDuty).
                when (slotValue) {
                    "yard moves" -> {
                        eventType = EventType.YardMoves
                        additionalEventType = EventType.OdNotDriving
                    }
                    "personal use" -> {
                        eventType = EventType.PersonalUse
                        additionalEventType = EventType.OffDuty
                    }
                    "sleeper berth" -> eventType = EventType.SleeperBerth
                    "default" -> eventType = EventType.Default
                    "driving" -> eventType = EventType.Driving
                    "on duty not driving" -> eventType = EventType.OdNotDriving
                    "off duty" -> eventType = EventType.OffDuty
                    "on duty" -> eventType = EventType.OdNotDriving
                }
                // checkEngineUpOrShutDownEntry runs once; each event then gets setOtherReadings
                // followed by its own initEventEds before the next event's readings are set.
                if (eventType != null) {
                    appController!!.stEventDutyStatusEds.checkEngineUpOrShutDownEntry()
                    // A fresh JSONObject is parsed from the details' string; if that fails,
                    // JSONException jumps to the catch and no event is recorded.
                    val driverDetails = JSONObject(appController!!.driverDetails.toString())
                    Log.d(Common.LOG_TAG, "DriverDetails: $driverDetails")
                    appController!!.stEventDutyStatusEds
                        .setOtherReadings(driverDetails, eventType)
                    appController!!.stEventDutyStatusEds.initEventEds()
                    if (additionalEventType != null) {
                        appController!!.stEventDutyStatusEds
                            .setOtherReadings(driverDetails, additionalEventType)
                        appController!!.stEventDutyStatusEds.initEventEds()
                    }
                    // The log view is refreshed only when the dashboard is the current activity.
                    if (appController?.currentActivity is DashboardActivity) {
                        (appController!!.currentActivity as DashboardActivity?)!!.refreshLogUI()
                    }
                }
            } catch (exc: JSONException) {
                // Only JSONException is caught here; other exceptions leave the method.
                ErrorLog.mErrorLog(exc)
            }
        }


    }

    fun sendPushNotification(jsonObject: JSONObject) {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        // The caller's JSON is sent unchanged as the request body.
        val body = jsonObject.toString().toRequestBody(mediaType)
        // Work runs on the io scheduler and results arrive on the main thread; the subscription
        // joins the app's compositeDisposable so it is disposed with the others.
        appController!!.compositeDisposable
            .add(appController!!.repository.requestDbPushNotification(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()) //Perform the Background operation
                .subscribe({ response ->
                    Log.i(Common.LOG_TAG, "Firebase Token updated successfully: $response")
                }) { throwable ->
                    ErrorLog.mErrorLog(throwable)
                    Log.i(Common.LOG_TAG, "Firebase Token update error")
                })
    }

    /**
     * Fetches only when no token is cached; the result arrives asynchronously, a failed task
     * leaves token null, and nothing is sent to the server.
     */
    fun refreshToken() {
        if (token == null) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task: Task<String?> ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }
                    // Get new FCM registration token
                    token = task.result
                }
        }
    }

    fun sendRegistrationToServer() {
        // The method name is read from the current thread's stack trace for the enter and exit log
        // lines.
        val strMethodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + strMethodName)
        // Without driver details, only the enter and exit lines are logged.
        if (appController?.driverDetails != null) {
            val jo = JSONObject()
            // If a put throws, for example when driverDetails has no "userId", the remaining
            // fields are skipped and the partly built object is still posted.
            try {
                jo.put("userId", appController?.driverDetails!!.getString("userId"))
                // A null token leaves appId out, since put with a null value removes the key.
                jo.put("appId", token)
                jo.put("appType", "Android")
                jo.put("deviceUid", appController?.prefManager!!.get("uuid", ""))
            } catch (ex: Exception) {
                ErrorLog.mErrorLog(ex)
            }
            Log.d(Common.LOG_TAG, jo.toString())
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val body = jo.toString().toRequestBody(mediaType)
            appController!!.compositeDisposable
                .add(appController!!.repository.saveFireBaseToken(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()) //Perform the Background operation
                    .subscribe({ response ->
                        Log.i(Common.LOG_TAG, "Firebase Token updated successfully: $response")
                    }) { throwable ->
                        ErrorLog.mErrorLog(throwable)
                        Log.i(Common.LOG_TAG, "Firebase Token update error")
                    })
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + strMethodName)
    }

    /**
     * Only called from init, with the default true.
     */
    private fun enableFCMAutoEnable(bEnable: Boolean = true) {
        FirebaseMessaging.getInstance().isAutoInitEnabled = bEnable
    }

    fun createHighPriorityNotification(
        context: Context,
        title: String?,
        text: String?,
        soundFileId: Int?
    ) {
        // Builds an android.resource URI from the package name and the raw sound resource ID.
        val soundUri = Uri.parse("android.resource://" + context.packageName + "/" + soundFileId)
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = NOTIFICATIONS_CHANNEL_ID_HIGH_PRIORITY_NOTIFICATIONS + soundFileId
        val channelName = NOTIFICATIONS_CHANNEL_HIGH_PRIORITY_NOTIFICATIONS + soundFileId
        var builder: NotificationCompat.Builder
        // From Android O the sound belongs to the channel; earlier versions set it on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationCompat.Builder(
                context,
                channelId
            )
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.eld_hos_new)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(false)
            val importance = NotificationManager.IMPORTANCE_HIGH //Set the importance level

            // A channel's sound cannot be changed once it exists, which is why its ID includes
            // soundFileId.
            val notificationChannel = NotificationChannel(
                channelId,
                channelName, importance
            )
            notificationChannel.enableVibration(false)
            notificationChannel.vibrationPattern = null
            notificationChannel.setSound(soundUri, audioAttributes)
            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            // Uses the service itself as context, not the context argument.
            builder = NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.eld_hos_new)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(false)
                .setSound(soundUri)
        }

        //Create the notification object
        val notification = builder.build()
        // A fixed ID, so each call replaces the previous notification instead of adding another.
        notificationManager.notify(100100, notification)
    }

    /**
     * Shared by every instance: the token and the singleton reference.
     */
    companion object {
        private val className = "FCM Service"
        var token: String? = null

        //*region SINGLETON PATTERN
        private var mInstance: MyFirebaseMessagingService? = null

        /**
         * Synchronized so that concurrent getInstance calls build at most one instance here.
         */
        @Synchronized
        fun getInstance(appController: AppController): MyFirebaseMessagingService {
            if (mInstance == null) {
                mInstance = MyFirebaseMessagingService(appController)
            }
            // Fills an existing instance that has no appController yet, for example one whose init
            // copied a null.
            if (mInstance!!.appController == null) {
                mInstance!!.appController = appController
            }
            return mInstance!!
        }
        //*endregion SINGLETON PATTERN
    }
}
