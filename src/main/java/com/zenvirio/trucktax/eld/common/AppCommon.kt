package com.zenvirio.trucktax.eld.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.location.Geocoder
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.eld.util.Constants.ONE_DAY
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Shared helpers of the screens and services: sync-status flags, event names, colours from the
 * theme, date checks, and (through Common(appController, dbCall)) the common pop-up frame and the
 * login request body. (CommonKt in Common.kt holds the other half.) Common is an object so that
 * its statics can also be imported by name from Kotlin (import ...Common.LOG_TAG).
 */
object Common {
    const val LOG_TAG = Constants.LOG_TAG

    /* Sync status of each upload ("empty", "true", "false", "complete", optionally "mPause~"
       in front) and the time it last changed. */
    @JvmField var pushEventLog = "empty"
    @JvmField var pushUpdateEventLog = "empty"
    @JvmField var pushEditedEventLog = "empty"
    @JvmField var pushOtherApi = "empty"
    @JvmField var pushUnidentifiedRawData = "empty"
    @JvmField var pushDebugDataLog = "empty"
    @JvmField var pushDeleteData = "empty"
    @JvmField var pushGPSTrackingLog = "empty"
    @JvmField var pushFleetData = "empty"
    @JvmField var pushAuditLog = "empty"
    @JvmField var pushLoadSheetListLog = "empty"
    @JvmField var pushShipperListLog = "empty"
    @JvmField var pushViolationLog = "empty"
    @JvmField var pushFuelPurchaseData = "empty"
    @JvmField var pushDvirData = "empty"
    @JvmField var pushAdminEditData = "empty"
    @JvmField var getGeoLocationData = "empty"

    @JvmField var pushedEventLogTime = 0L
    @JvmField var pushedUpdateEventLogTime = 0L
    @JvmField var pushedEditedEventLogTime = 0L
    @JvmField var pushedDebugDataLogTime = 0L
    @JvmField var pushedDeleteDataTime = 0L
    @JvmField var pushedGPSTrackingLogTime = 0L
    @JvmField var pushedLoadSheetListLogTime = 0L
    @JvmField var pushedViolationLogTime = 0L
    @JvmField var pushedFuelPurchaseDataTime = 0L
    @JvmField var pushedDvirDataLogTime = 0L
    @JvmField var pushedAdminEditTime = 0L
    @JvmField var gottenGeoLocationDataTime = 0L

    @JvmField var pushLastEventLog = 0L
    @JvmField var pushLastUpdateEventLog = 0L
    @JvmField var pushLastEditedEventLog = 0L
    @JvmField var pushLastOtherApi = 0L
    @JvmField var pushLastUnidentifiedRawData = 0L
    @JvmField var pushLastDebugDataLog = 0L
    @JvmField var pushLastDeleteData = 0L
    @JvmField var pushLastFleetData = 0L
    @JvmField var pushLastAuditLog = 0L

    /** Id of the debug-data batch being sent. */
    @JvmField var currentSyncId = ""

    /* Exempt-radius user switch latches (see ApplicationCounter). */
    @JvmField var isUser = true
    @JvmField var isUnidentified = true

    @JvmStatic
    fun getColorFromAttr(context: Context?, attr: Int): Int {
        if (context == null) return 0
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    @JvmStatic
    fun setMenuIconTint(context: Context, item: MenuItem, attr: Int) {
        item.icon?.mutate()?.setColorFilter(getColorFromAttr(context, attr), PorterDuff.Mode.SRC_IN)
    }

    /** Now, as a home-terminal wall-clock time (the form event start times use). */
    @JvmStatic
    fun getCurrentTime(appController: AppController?): Long {
        return System.currentTimeMillis() + Calculation.getHomeTerminalOffset(appController)
    }

    /** Start of the day holding the given wall-clock time. */
    @JvmStatic
    fun getDayStartTime(time: Long): Long = time - Math.floorMod(time, ONE_DAY)

    @JvmStatic
    fun isTimestampToday(time: Long): Boolean =
        getDayStartTime(time) == getDayStartTime(getCurrentTime(null))

    /** True for a "MM/dd/yyyy" (or "yyyy-MM-dd") date from the last month up to today. */
    @JvmStatic
    fun isDateWithinOneMonth(date: String?): Boolean {
        if (date == null) return false
        val pattern = if (date.contains("-")) "yyyy-MM-dd" else "MM/dd/yyyy"
        val parsed = try { SimpleDateFormat(pattern, Locale.ENGLISH).parse(date) } catch (e: Exception) { null }
            ?: return false
        val monthAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        return !parsed.before(monthAgo.time) && parsed.time <= System.currentTimeMillis()
    }

    /** Pref key of the driver's break flag. */
    @JvmStatic
    fun getIsBreakKey(appController: AppController): String =
        PrefManager.IS_BREAK + "_" + appController.prefManager.get(PrefManager.DRIVER_ID, "")

    @JvmStatic
    fun getEvent(eventType: Int, eventCode: Int): String = when (eventType) {
        1 -> when (eventCode) {
            1 -> "Off Duty"; 2 -> "Sleeper Berth"; 3 -> "Driving"; 4 -> "On Duty (Not Driving)"
            5 -> "Waiting"; else -> "Duty Status"
        }
        2 -> if (eventCode == 2) "Intermediate Log (Reduced Precision)" else "Intermediate Log"
        3 -> when (eventCode) { 1 -> "Personal Conveyance"; 2 -> "Yard Moves"; else -> "PC/YM Cleared" }
        4 -> "Self Certification"
        5 -> if (eventCode == 2) "Logout" else "Login"
        6 -> when (eventCode) {
            1, 2 -> "Engine Power Up"; 3, 4 -> "Engine Shut Down"; else -> "Engine Event"
        }
        7 -> when (eventCode) {
            1 -> "Malfunction Logged"; 2 -> "Malfunction Cleared"
            3 -> "Data Diagnostic Logged"; 4 -> "Data Diagnostic Cleared"; else -> "Malfunction/Diagnostic"
        }
        else -> "Unknown"
    }

    @JvmStatic
    fun getEvent(eventType: String?, eventCode: String?): String =
        getEvent(eventType?.trim()?.toIntOrNull() ?: 0, eventCode?.trim()?.toIntOrNull() ?: 0)

    /** Origin label of a record-origin code (1 auto, 2 driver, 3 carrier edit, 4 unidentified, 5 annotated). */
    @JvmStatic
    fun getRecordOrigin(recordOrigin: String?): String = when (recordOrigin?.trim()) {
        "1" -> "Auto"; "2" -> "Driver"; "3" -> "Edited"; "4" -> "Unidentified"; "5" -> "Annotated"
        else -> "-"
    }

    /** Odometer reading in the chosen unit (kilometres to miles for imperial). */
    @JvmStatic
    fun imperialOrMetric(value: Long): Double =
        if (Configurations.MEASURE_TYPE == "imperial") Calculation.kphToMph(value.toDouble()) else value.toDouble()

    @JvmStatic
    fun imperialOrMetricFormatted(value: Double): String {
        val converted = if (Configurations.MEASURE_TYPE == "imperial") Calculation.kphToMph(value) else value
        return DecimalFormat("0.#").format(converted)
    }

    @JvmStatic
    fun removeTrailingComma(text: String?): String = text?.trim()?.removeSuffix(",") ?: ""

    @JvmStatic
    fun removeTrailingNewLine(text: String?): String = text?.trimEnd('\n', '\r', ' ', ',') ?: ""

    /** "City, ST" of a position through the platform geocoder; "-" when unknown. */
    @JvmStatic
    fun getCityStateFromLocation(context: Context, lat: Double, lon: Double): String {
        return try {
            @Suppress("DEPRECATION")
            val address = Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1)?.firstOrNull()
            if (address == null) "-" else listOfNotNull(address.locality, address.adminArea).joinToString(", ").ifEmpty { "-" }
        } catch (e: Exception) {
            "-"
        }
    }

    /** Marks a tab button selected (theme's roundedButtonSelected background) or not. */
    @JvmStatic
    fun setButtonSelection(activity: Activity, view: View?, selected: Boolean) {
        if (view == null) return
        view.isSelected = selected
        if (selected) {
            val value = TypedValue()
            activity.theme.resolveAttribute(R.attr.roundedButtonSelected, value, true)
            view.setBackgroundResource(value.resourceId)
        } else {
            view.setBackgroundResource(R.drawable.rounded_button)
        }
    }

    /** Enables or greys out a tab button. */
    @JvmStatic
    fun setButtonEnabled(activity: Activity, view: View?, enabled: Boolean) {
        if (view == null) return
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    /** The per-app helpers, as AppController.getCommon() hands them out. */
    operator fun invoke(appController: AppController?, dbCall: Boolean): Helper = Helper(appController, dbCall)

    class Helper(private val appController: AppController?, private val dbCall: Boolean) {

        /** Hides the navigation bar of the current screen (immersive mode). */
        fun hideNavBar() {
            val activity: Activity = appController?.currentActivity ?: return
            activity.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }

        /** Login request body: user, force flag and this phone's id and app version. */
        fun formLoginJsonWithForceLogin(loginId: String, forceLogin: Boolean): JSONObject {
            val json = JSONObject()
            json.put("loginId", loginId)
            json.put("forceLogin", forceLogin)
            json.put("uuid", appController?.prefManager?.get(PrefManager.UUID, "") ?: "")
            json.put("appVersion", DeviceDetails.getAppVersion())
            json.put("platform", "android")
            return json
        }

        /** The pop-up frame on the current screen. */
        fun createPopLayout(type: String): Dialog {
            return createPopLayout(type, appController?.currentActivity as AppCompatActivity)
        }

        /**
         * A dialog with a header (pop_header_text) and an empty body (pop_body) for the caller to
         * fill; type "info" shows the header in the info colour.
         */
        fun createPopLayout(type: String, activity: AppCompatActivity): Dialog {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.pop_layout)
            if (type == "info") {
                dialog.findViewById<TextView>(R.id.pop_header_text)
                    .setTextColor(Common.getColorFromAttr(activity, R.attr.infoTextColor))
            }
            return dialog
        }
    }
}
