/*
 * Shared helpers, all in one companion object: text cleanup and validation of input views,
 * millisecond windows for proactive violation alerts, location and country lookups, logcat capture
 * and Base64 JSON upload of files, zip extraction and file copying, and drawing of duty-status
 * charts. Companion fields carry state between calls. latitude and longitude cache the last
 * position that getCurrentLocation and getCountryFromLocation read. currentLogFile names the file
 * that writeLogToFile feeds, so getFileBytes and sendFile skip it and deleteLogFile removes it.
 * formGraphPoints fills a chart with exactly three series, and updateGraphPoints needs that shape
 * and rebuilds only the third series.
 */
package com.zenvirio.trucktax.eld.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout
import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.eld.violation.DutyLogList
import com.zenvirio.eld.violation.DutyViolation
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.AppController.ProactiveViolationType
import com.zenvirio.trucktax.eld.AppController.ViolationType
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.DashboardActivity
import com.zenvirio.trucktax.eld.activity.SettingsActivity
import com.zenvirio.trucktax.eld.bean.enums.BuildVariants
import com.zenvirio.trucktax.eld.bean.enums.DBNames
import com.zenvirio.trucktax.eld.bean.enums.EventType
import com.zenvirio.trucktax.eld.common.dialog.AppControllerDialog
import com.zenvirio.trucktax.eld.common.dialog.TokenExpireDialog
import com.zenvirio.trucktax.eld.customResources.chart.StyledChartPoint
import com.zenvirio.trucktax.eld.customResources.chart.StyledChartPointSeries
import com.zenvirio.trucktax.eld.customResources.chart.StyledXyChartView
import com.zenvirio.trucktax.eld.service.EldSetupApi

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

class CommonKt {
    companion object {

        var sendFileIndex = 0
        var sendFileRetry = 0
        /**
         * The range values are closed millisecond windows that end on the named duration and start
         * two minutes earlier; rangeFiveMinutes is 3 * 60 * 1000 = 180000 up to 300000, inclusive
         * at both ends.
         */
        @JvmStatic
        val rangeFiveMinutes = 3 * 60 * 1000L..5 * 60 * 1000L
        @JvmStatic
        val rangeHalfHour = 28 * 60 * 1000L..30 * 60 * 1000L
        @JvmStatic
        val rangeOneHour = 58 * 60 * 1000L..60 * 60 * 1000L
        @JvmStatic
        val rangeTwoHour = 118 * 60 * 1000L..120 * 60 * 1000L

        /**
         * Each lessThan window is the one minute just below its matching range window and shares
         * that window's lower bound, so a value of exactly 180000 ms is in both
         * lessThanFiveMinutes and rangeFiveMinutes.
         */
        @JvmStatic
        val lessThanFiveMinutes = 2 * 60 * 1000L..3 * 60 * 1000L
        @JvmStatic
        val lessThanHalfHour = 27 * 60 * 1000L..28 * 60 * 1000L
        @JvmStatic
        val lessThanOneHour = 57 * 60 * 1000L..58 * 60 * 1000L
        @JvmStatic
        val lessThanTwoHour = 117 * 60 * 1000L..118 * 60 * 1000L

        /*******lastLatLong***********/
        @JvmStatic
        var latitude = "X"
        /**
         * latitude and longitude keep the last known position as text and start as the
         * one-character "X"; getCountryFromLocation treats a latitude of length 1 or less as
         * having no position yet.
         */
        @JvmStatic
        var longitude = "X"

        /**
         * Any run of whitespace, including tabs and newlines, becomes a single space before the
         * ends are trimmed, so "a\t\n  b " becomes "a b".
         */
        fun removeMultipleSpace(text: String): String {
            return text.replace("\\s+".toRegex(), " ").trim()
        }

        /**
         * The cleaned text is written back into the view and then read from it again, so the
         * caller gets exactly what the view now shows; a null view gives "" and nothing is
         * written.
         */
        fun removeEditTextSpaces(view: TextView?): String {
            val s = view?.text?.toString() ?: ""
            view?.text = removeMultipleSpace(s)
            return view?.text?.toString().orEmpty()
        }

        fun getAppFolderPath(context: Context): String =
            context.filesDir.absolutePath

        /**
         * The root is the data directory when getExternalStorageState returns null and the
         * external storage directory otherwise. The root and then a subfolder named after the
         * app_name string are each created if missing, and the subfolder's absolute path is
         * returned.
         */
        fun getAppExternalFolderPath(context: Context): String {
            val allExternalFiles = File(
                if (android.os.Environment.getExternalStorageState() == null)
                    android.os.Environment.getDataDirectory().toString()
                else
                    android.os.Environment.getExternalStorageDirectory().toString()
            )
            if (!allExternalFiles.exists()) allExternalFiles.mkdir()

            val externalDirPath = File(allExternalFiles.absolutePath + "/" + context.resources.getString(
                R.string.app_name))

            if (!externalDirPath.exists()) externalDirPath.mkdir()

            return externalDirPath.absolutePath
        }

        /**
         * There are three cases. A syncProp that starts with "mPause" plus a non-empty status
         * other than "mPause" gives "mPause~" + status, so ("mPause~a", "sync") gives
         * "mPause~sync". A syncProp that starts with "mPause" plus a status of "mPause" gives
         * syncProp with every "mPause~" removed, followed by "mPause". Every other input returns
         * status unchanged.
         */
        @JvmStatic fun updateSyncStat(syncProp: String, status: String): String {
            return ((if (syncProp.startsWith("mPause") && status.isNotEmpty() && status != "mPause") "mPause~" else
                if (syncProp.startsWith("mPause") && status == "mPause") syncProp.replace("mPause~", "") else "")
                    + status)
        }

        /**
         * The window is the 24 hours starting at time (0 means now), not the calendar day. The
         * result is true when the app's time zone is in daylight time at one end of the window but
         * not at the other, meaning a DST change falls inside it.
         */
        fun isDSTDay(appController: AppController, time: Long = 0L): Boolean {
            val timeZone: TimeZone = Calculation.getTimeZone(appController)
            val startDate: Calendar = Calendar.getInstance()
            val endDate: Calendar = Calendar.getInstance()
            startDate.timeInMillis = if (time == 0L) startDate.timeInMillis else time
            endDate.timeInMillis = startDate.timeInMillis + ONE_DAY - 1
            return (timeZone.inDaylightTime(startDate.time) != timeZone.inDaylightTime(endDate.time))
        }

        /**
         * The match is exact and case-sensitive, so "US", "ca", "" and any other code all give 1;
         * getCountryCodeFromId turns 2 and 3 back into "CA" and "MX".
         */
        @JvmStatic fun getCountryIdFromCode(countryCode: String): Int {
            return when (countryCode) {
                "CA" -> 2
                "MX" -> 3
                else -> 1
            }
        }

        /**
         * Allowed characters are ASCII digits, ASCII letters, space, and the range '-'..'.', which
         * holds only '-' and '.'. The method returns true at the first other character, so
         * accented letters count, and an empty string gives false.
         */
        fun hasEditFieldSpecialChar(str: String): Boolean {
            for (i in str) {
                if (!(i in '0'..'9' || i in 'A'..'Z' || i in 'a'..'z' || i == ' ' || i in '-'..'.'))
                    return true
            }
            return false
        }

        /**
         * The allowed set is wider than in hasEditFieldSpecialChar: it adds '@', and the range
         * '-'..'/' also lets '/' through. Every other character is returned in order with repeats
         * kept, so "a#b#" gives ['#', '#'].
         */
        fun getLoadSheetSpecialChar(str: String): ArrayList<Char> {

            val newlist = ArrayList<Char>()

            for (i in str) {
                if (!(i in '0'..'9' || i in 'A'..'Z' || i in 'a'..'z' || i == ' ' || i == '@') && i !in '-'..'/')
                    newlist.add(i)
            }
            return newlist
        }

        /**
         * With no active network, activeNetworkInfo is null and the result is false; otherwise it
         * reports whether the active network is connected.
         */
        fun isNetworkAvailable(activity: Activity): Boolean {
            val connectivityManager =
                activity.getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo?.isConnected ?: false
        }

        /**
         * Holds only the file name, not the path, and stays empty until writeLogToFile runs.
         * getFileBytes and sendFile compare by name alone, so a file in any folder with the same
         * name is also skipped.
         */
        var currentLogFile = ""

        /**
         * Redirects the logcat output into a new file in the cache log directory
         * @param appController application instance
         * */
        fun writeLogToFile(appController: AppController) {

            // The folder is "log" under the cache directory; java.io.File folds the doubled slash
            // into one separator.
            val dirPath = appController.cacheDir.absolutePath + "//log"
            val dir = File(dirPath)
            // Timestamp.toString gives date, time and fractional seconds separated by '-', ' ',
            // ':' and '.'; replacing all four with '_' leaves a name made only of digits and
            // underscores.
            val currentTimeStamp = java.sql.Timestamp(System.currentTimeMillis()).toString()
                .replace("-", "_").replace(" ", "_").replace(".", "_").replace(":", "_")
            val fileName = "log_$currentTimeStamp.txt"
            val file = File(dir, fileName)
            // The name is recorded before the file is created, so from here on the other methods
            // treat this file as the live log.
            currentLogFile = file.name

            Log.d(Common.LOG_TAG, "Log File Name: $currentLogFile")
            // The file is created only when the folder already existed or mkdir succeeded.
            val dirReady = if (!dir.exists()) dir.mkdir() else true

            if (dirReady && !file.exists())
                file.createNewFile()

            try {
                // The buffer is cleared first so that the new file starts with this session. Each
                // exec returns at once without waiting, and the "-f" process keeps appending to
                // the file in the background.
                Runtime.getRuntime().exec("logcat -c")
                Runtime.getRuntime().exec("logcat -f $file")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            Log.i(Common.LOG_TAG, "Build version: 2212.220923 (31)")
            Log.i(Common.LOG_TAG, "Build Type: eldmandateHOS")

            Log.d(Common.LOG_TAG, "Log Directory: $file")
            // Lists every file in the log folder, including logs left by earlier sessions.
            dir.listFiles().forEach {
                Log.d(Common.LOG_TAG, "Log Files: $it")
            }

        }

        /**
         * Reads the whole file into memory in 8192-byte chunks. The buffer starts at the larger of
         * 8192 and available(). The live log named by currentLogFile is not read and gives an
         * empty array, and errors from opening or reading the file go to the caller.
         */
        fun getFileBytes(file: File): ByteArray {
            var byteArray: ByteArray? = null
            var length = 0L
            val count: Long = if (file.name != currentLogFile) {
                val inputStream = FileInputStream(file)
                val byteArrayOutputStream = ByteArrayOutputStream(java.lang.Math.max(8192, inputStream.available()))
                val buffer = ByteArray(8192)
                var len: Int = inputStream.read(buffer)
                print("File Bytes: $len")
                // read returns -1 at end of stream, so every byte up to that point is copied and
                // counted in length.
                while (len >= 0) {
                    byteArrayOutputStream.write(buffer, 0, len)
                    length += len
                    len = inputStream.read(buffer)
                    print(len)
                }
                println()
                byteArray = byteArrayOutputStream.toByteArray()
                inputStream.close()
                length
            } else
                0L

            // count is the number of bytes read, or 0 for the skipped live log.
            Log.d(
                Common.LOG_TAG,
                "Log file size: $count ${Calculation.readableFileSize(byteArray?.size?.toLong() ?: 0L)}"
            )


            return byteArray ?: byteArrayOf()
        }

        private fun copyToExternal(appController: AppController, file: File): ByteArray {
            val destFile = File(getAppExternalFolderPath(appController) + "/" + file.name)


            Log.d(Common.LOG_TAG, "File Status is copying")

            destFile.createNewFile()
            file.copyTo(target = destFile)
            Log.d(Common.LOG_TAG, "File Status is copied")
            return byteArrayOf()
        }

        /**
         * Does nothing, and sends no callback, for the live log or a missing file. Otherwise the
         * whole file is read, Base64 encoded and posted as JSON through the repository. Results
         * come back only as callBack log lines, on the main thread. The subscription is held in
         * compositeDisposable, so disposing that container also drops a pending upload.
         */
        fun sendFile(appController: AppController, file: File, callBack: SendFileCallBack?) {
            if (file.name != currentLogFile && file.exists()) {
                val bytes = getFileBytes(file)
                var dbName = file.name

                // The condition compares the literal with the enum constant's declared name. When
                // it holds, any file name that contains the eldmandate database name is reported
                // under the eldmandateHOS name.
                if ("eldmandateHOS" == BuildVariants.eldmandateHOS.name) {
                    if (dbName.contains(DBNames.eldmandate.value)) dbName = DBNames.eldmandateHOS.value
                }
                callBack?.log("File length: ${bytes.size}|$dbName|${Calculation.readableFileSize(bytes.size.toLong())}")
                // An empty file only logs a message, and no request is made.
                if (bytes.isEmpty()) callBack?.log("Send analysis data set '$file' is empty")
                else {
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    val dataString = Base64.encodeToString(bytes, Base64.DEFAULT)
                    val mJsonObject = JSONObject()
                    val mJsonObjectLog = JSONObject()

                    try {
                        // If the loginId lookup gives null, org.json removes the key, so the
                        // request has no driverId.
                        mJsonObject.put("driverId", appController.driverDetails["loginId"])
                        mJsonObject.put("requestType", "requestDb")
                        // Dots become underscores, so "app.db" is sent as "app_db".
                        mJsonObject.put("fileName", dbName.replace(".", "_"))
                        mJsonObject.put("data", dataString)

                        mJsonObjectLog.put("driverId", appController.driverDetails["loginId"])
                        mJsonObjectLog.put("requestType", "requestDb")
                        mJsonObjectLog.put("fileName", dbName.replace(".", "_"))
                        if (dataString.length > 100) {
                            mJsonObjectLog.put("data", dataString.substring(0, 100))
                        } else {
                            mJsonObjectLog.put("data", dataString)

                        }
                    } catch (e: JSONException) {
                        // A JSON error is only logged; the request below is still sent with
                        // whatever fields were put before the failure.
                        ErrorLog.mErrorLog(e)
                    }
                    val mediaType = "application/json; charset=utf-8".toMediaType()
                    val body = mJsonObject.toString().toRequestBody(mediaType)
                    // The request runs on the IO scheduler, and both outcome handlers run on the
                    // main thread.
                    appController.compositeDisposable.add(
                        appController.repository.saveMobileDataRequest(body)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ response ->
                                callBack?.log("Send analysis data set '$file' sent successfully!")
                            }, { error ->
                                val errorMessage = "Send analysis data set '$file' failed!"
                                callBack?.log(errorMessage)
                                callBack?.log("Error Message: $errorMessage: $error")
                                callBack?.log("Try exporting manually")
                            }))
                }
            }
        }

        /**
         * Works only after writeLogToFile has set currentLogFile. The name is not cleared
         * afterwards, so a later call targets the same file again. Every exception is caught and
         * logged, and the result of the delete is written to the log.
         */
        fun deleteLogFile(appController: AppController) {

            try {
                val dirPath = appController.cacheDir.absolutePath + "//log"
                val dir = File(dirPath)
                val file = File(dir, currentLogFile)
                @Suppress("RETURN_VALUE_NOT_USED")
                val isDeleted = if (file.exists()) file.delete() else false
                Log.i(Common.LOG_TAG, "${Constants.LOG_EXIT} CommonKt - delete log '${file.name}' on exit $isDeleted")
            } catch (e: Exception) {
                ErrorLog.mErrorLog(e)
            }

        }

        /**
         * Receives each status and error line from sendFile as plain text.
         */
        interface SendFileCallBack {
            fun log(value: String)
        }

        /**
         * Check Json keys are available or not
         *
         * @param json
         * @param key
         * @param type
         * @return Boolean : true/false
         */

        fun checkJsonKeyType(json: JSONObject?, key: String, type: Any? = null): Boolean {

            // type is only a sample value whose runtime class picks the check. Passing 0L checks
            // the value with Calculation.isLong on its string form. A null type needs only the
            // key, a null json gives false, and a sample of any other class, such as a String,
            // gives false even when the key exists.
            var isValueAvailable = false

            if (json != null && json.has(key)) {
                if (json.has(key)) {
                    if (type == null) isValueAvailable = true
                    else {
                        when (type) {
                            is Boolean -> {
                                isValueAvailable = Calculation.isBoolean(json.getString(key))
                            }
                            is Int -> {
                                isValueAvailable = Calculation.isInteger(json.getString(key))
                            }
                            is Long -> {
                                isValueAvailable = Calculation.isLong(json.getString(key))
                            }
                            is Double -> {
                                isValueAvailable = Calculation.isDouble(json.getString(key))
                            }
                            is Float -> {
                                isValueAvailable = Calculation.isFloat(json.getString(key))
                            }
                        }
                    }

                }
            }
            return isValueAvailable
        }

        /**
         * When the stream has no latitude (null, empty or "-"), the cached pair is copied into the
         * stream bean, but only if FusedLatLongConnect reports a location. Otherwise the stream's
         * values refresh the cache. The cached pair is returned in every case, so with no source
         * at all it still holds its initial "X" values.
         */
        fun getCurrentLocation(appController: AppController): Array<String> {
            val streamBean = appController.obdController.streamBean

            if (streamBean.latitude.isNullOrEmpty() || streamBean.latitude == "-") {

                if (FusedLatLongConnect.isLocationAvailable()) {
                    streamBean.latitude = latitude
                    streamBean.longitude = longitude
                }
            } else {

                latitude = streamBean.latitude.toString()
                longitude = streamBean.longitude.toString()
            }
            return arrayOf(latitude, longitude)
        }

        /**
         * Reads the cached latitude and longitude directly and does not call getCurrentLocation
         * first. The first geocoder result's country code is used. Any exception inside the try,
         * such as a non-numeric "X", an empty result list or a geocoder failure, falls back to the
         * stored COUNTRY_CODE, which defaults to "US".
         */
        @JvmStatic fun getCountryFromLocation(appController: AppController): Int {
            Log.d(Common.LOG_TAG, "$latitude ")
            val countryCode: String = if (latitude.length > 1) {
                val geocoder = Geocoder(appController, Locale.getDefault())
                try {

                    val addresses: List<Address> =
                        geocoder.getFromLocation(latitude.toDouble(), longitude.toDouble(), 1)!!
                    Log.d(Common.LOG_TAG, "${addresses.joinToString()} ")
                    addresses[0].countryCode
                } catch (e: Exception) {
                    // fall back to the stored country code
                    appController.prefManager[PrefManager.COUNTRY_CODE, "US"]
                }
            } else {
                // fall back to the stored country code
                appController.prefManager[PrefManager.COUNTRY_CODE, "US"]
            }
            return getCountryIdFromCode(countryCode)
        }

        /**
         * Method to get data from JSON Object if key exists
         *
         * @param json  JSONObject
         * @param key     String
         * @return String  value or null
         */
        fun getValueByKey(json: JSONObject, key: String): String? {
            // Any value is returned through toString, so a nested object comes back as its JSON
            // text and a JSON null comes back as "null"; only a missing key gives null.
            return if (json.has(key)) {
                json.get(key).toString()
            } else null
        }

        /**
         * Returns true when the view is not valid. For input fields, a non-null defaultText sets
         * the error text even when the field is filled.
         */
        internal fun validateView(context: Context, view: View?, defaultText: String?, errorText: String): Boolean {
            var flag = false
            // The order of the branches matters, because EditText is a subclass of TextView;
            // putting the TextView branch first would apply the defaultText comparison to edit
            // fields.
            when (view) {
                is Spinner -> {
                    // Position 0, the first entry, and -1, nothing selected, both count as not
                    // chosen. The selected item's text is coloured with the validation border
                    // colour in that case and the default text colour otherwise.
                    flag = view.selectedItemPosition <= 0
                    val textView = view.findViewById<TextView>(android.R.id.text1)
                    textView?.setTextColor(
                        if (flag) Common.getColorFromAttr(context, R.attr.validationBorderColor) else Common.getColorFromAttr(
                            context, R.attr.textDefaultColor
                        )
                    )
                }
                is TextInputLayout -> {
                    removeEditTextSpaces(view.editText)
                    flag = view.editText?.text?.length == 0
                    view.error = if (flag || defaultText != null) errorText else null
                }
                is EditText -> {
                    removeEditTextSpaces(view)
                    flag = view.text?.length == 0
                    view.error = if (flag || defaultText != null) errorText else null
                }
                is TextView -> {
                    removeEditTextSpaces(view)
                    // A TextView is invalid while it still shows defaultText. It gets the default
                    // text colour only when valid and defaultText is non-null, and the validation
                    // colour in all other cases.
                    flag = view.text.toString() == defaultText
                    view.setTextColor(
                        if (!flag && defaultText != null) Common.getColorFromAttr(context, R.attr.textDefaultColor) else Common.getColorFromAttr(
                            context, R.attr.validationTextColor
                        )
                    )
                }
                // any other view is reported as not valid
                else -> flag = true
            }
            return flag
        }

        /**
         * Walks the duty logs from dataLogSet through nextNode and draws those that start inside
         * xGrid[0]..xGrid[1]. series0 holds the duty-status line and violation markers, series1
         * holds other event types at y 0, and series2 stays empty. hos collects the duration on
         * each row. The result lists each drawn log that has a successor, plus one log for each
         * violation drawn.
         */
        @JvmStatic
        fun formGraphPoints(appController: AppController?, vChart: StyledXyChartView, dataLogSet: DutyLogList.DutyLog?): ArrayList<DutyLogList.DutyLog> {
            var series0 = StyledChartPointSeries()
            var series1 = StyledChartPointSeries()
            series1.singlePointSeries = true
            var series2 = StyledChartPointSeries()
            series2.singlePointSeries = true
            val violations = ArrayList<DutyLogList.DutyLog>()
            val xGrid = vChart.xGrid
            // There are four duty rows, or five when DashboardActivity.oilRig is set; hos has one
            // total per row.
            val hours = if (DashboardActivity.oilRig) 5 else 4
            val hos: LongArray = LongArray(hours) { 0L }


            //  log View
            val bgColor: Int = Common.getColorFromAttr(appController?.currentActivity, R.attr.graphBackgroundColor)

            var point: StyledChartPoint?
            var dsHour = 0
            var dutyLog: DutyLogList.DutyLog? = dataLogSet
            var breakLog: DutyLogList.DutyLog?

            while (dutyLog != null) {
                breakLog = null
                var startTime = dutyLog.startTime


                val nextDutyStatus = dutyLog.getNextDOS(true, true)
                // The end is the next duty status's start, or the current time for the last one,
                // minus Calculation.getOffSet(); the UTC end takes the same source without that
                // subtraction.
                val endDate: Long = (nextDutyStatus?.startTime ?: Common.getCurrentTime(appController)) - Calculation.getOffSet()
                val eDateUTC = nextDutyStatus?.startTimeUTC ?: Common.getCurrentTime(appController)

                // Logs that start before xGrid[0] are skipped. The first log after xGrid[1] closes
                // the line if series0 has points. It copies the type and code of the last analyze
                // point (or the first point when none is), adds a point on the current row at the
                // end time in that point's colour, and stops the walk.
                if (startTime < xGrid[0] || startTime > xGrid[1]) {
                    if (startTime > xGrid[1]) {
                        val pointList = series0.pointList
                        if (pointList.isNotEmpty()) {
                            var analyzePoint = pointList.first()
                            for (dspoint in series0.pointList) {
                                if (dspoint.log.isAnalyze()) analyzePoint = dspoint
                            }
                            val log = DutyLogList.DutyLog(analyzePoint.log.eventType, analyzePoint.log.eventCode, endDate, eDateUTC, true, ArrayList(), dutyLog.dutyLogList)
                            val color = analyzePoint.lineColor
                            point = StyledChartPoint(log, dsHour.toFloat(), color, 0)
                            series0.addPoint(point)
                            break
                        }
                    }
                } else {
                    /*Day Start Logs Start*/
                    val eventType = dutyLog.eventType
                    Log.d(Common.LOG_TAG, "Log Data1: $startTime ${xGrid[0]} $startTime ${xGrid[1]}")
                    if (startTime < xGrid[0]) {
                        startTime = xGrid[0]
                        Calculation.getOffSet(xGrid[0])
                    }
                    if (endDate > xGrid[1]) {
                        Calculation.getOffSet(xGrid[1])
                    }
                    var status = "N"
                    // The first extra is the status letter; an unknown letter falls back to the normal
                    // colour.
                    if (dutyLog.extras.isNotEmpty()) status = dutyLog.extras[0]
                    var colorId = run {
                        when (status) {
                            "N" -> R.attr.graphNormalColor
                            "E" -> R.attr.graphErrorColor
                            "I" -> R.attr.graphInfoColor
                            "W" -> R.attr.graphWarningColor
                            "S" -> R.attr.graphSuccessColor
                            else -> R.attr.graphNormalColor
                        }
                    }
                    // off duty right after an engine sync event of the login/logout log
                    if (dutyLog.previousNode != null
                        && dutyLog.eventType == 1
                        && dutyLog.eventCode == 1) {
                        if (dutyLog.previousNode?.eventType == 9 && dutyLog.previousNode?.eventCode == 7) {
                            colorId = R.attr.graphErrorColor
                        }
                    }
                    // off duty annotated by the system
                    if (dutyLog.recordOrigin == 5 && dutyLog.eventCode == 1) {
                        colorId = R.attr.graphInfoAnnotatedColor
                        // The system-annotated off-duty log is drawn and reported as a new log
                        // with type 1 and code 3 at the same start. It lands on row hours - 2, the
                        // same row that code 3 gets from the formula below.
                        breakLog = DutyLogList.DutyLog(
                            1,
                            3,
                            dutyLog.startTime,
                            dutyLog.startTimeUTC,
                            true,
                            ArrayList(),
                            dutyLog.dutyLogList
                        )
                    }

                    val color = Common.getColorFromAttr(vChart.context, colorId)
                    point = if (breakLog != null && dutyLog.recordOrigin == 5 && dutyLog.eventCode == 1)
                        StyledChartPoint(
                            breakLog,
                            dsHour.toFloat(),
                            color, 0
                        )
                    else StyledChartPoint(
                        dutyLog,
                        dsHour.toFloat(),
                        color, 0
                    )
                    // A log with no nextNode, the last in the list, is drawn but not added to the
                    // returned list.
                    if (dutyLog.nextNode != null) {
                        if (breakLog != null && dutyLog.recordOrigin == 5 && dutyLog.eventCode == 1) violations.add(
                            breakLog
                        ) else violations.add(dutyLog)
                    }
                    if (eventType == 1) {
                        // The row is hours - eventCode + 1, so with 4 rows, code 1 is row 4 and
                        // code 2 is row 3. A result of 0, or 5 when oilRig is off, is forced to
                        // row 1, so code 5 with 4 rows also lands on row 1.
                        dsHour = if (breakLog != null && dutyLog.recordOrigin == 5 && dutyLog.eventCode == 1) hours - 2 else hours - dutyLog.eventCode + 1
                        if (dsHour == 0 || (!DashboardActivity.oilRig && dsHour == 5)) dsHour = 1
                        val dTime = dutyLog.getDuration(true, false)
                        // Row numbers start at 1, so row 3 adds to hos[2].
                        hos[dsHour - 1] += dTime
                        Log.d(
                            Common.LOG_TAG,
                            "Log Data: $dsHour $dTime ${dTime / (60 * 1000)} ${hos[dsHour - 1] / (60 * 1000)}"
                        )
                        series0.addPoint(point)
                    } else {
                        val breakSeries = StyledChartPointSeries()
                        point = StyledChartPoint(
                            dutyLog,
                            0.0f,
                            color, 0
                        )
                        breakSeries.addPoint(point)
                        series1.addPoint(point)
                    }

                    /*Day Start Logs End*/

                    /*********
                     * Violation
                     * Days
                     * Hour Logs
                     */
                    if (Configurations.showViolation && dutyLog.dutyViolations.size > 0) {
                        val errorColor = run {
                            Common.getColorFromAttr(appController?.currentActivity, R.attr.graphErrorColor)
                        }
                        var warningColor =
                            run {
                                Common.getColorFromAttr(appController?.currentActivity, R.attr.graphWarningColor)
                            }
                        val vLogs: List<DutyViolation> = dutyLog.dutyViolations.filter { it.vType.violationState == 'V' }
                        for (v in vLogs) {
                            var occTime = v.occTime
                            var utc = v.occUTCTime
                            // Violations at or after xGrid[1] are skipped. One that occurs before
                            // the log's start is moved to the start, and its UTC time is shifted
                            // by the same amount: an occTime of 900 with a start of 1000 becomes
                            // 1000, and utc grows by 100.
                            if (occTime < xGrid[1]) {
                                if (occTime < startTime) {
                                    occTime = startTime
                                    utc -= v.occTime - occTime
                                }
                                // Analyze logs use their own row. Other logs need a previous duty
                                // status, whose event code sets the row by the same formula.
                                val vHours = if (dutyLog.isAnalyze()) dsHour else hours - dutyLog.getPreviousDOS(true)!!.eventCode + 1
                                // The marker is a new log with event type 0 that takes the log's
                                // event code, and its extras carry the violation description. It
                                // is added both to the line series and to the returned list.
                                val vLog = DutyLogList.DutyLog(
                                    0,
                                    dutyLog.eventCode,
                                    occTime,
                                    utc,
                                    true,
                                    ArrayList(),
                                    dutyLog.dutyLogList
                                )
                                point = StyledChartPoint(
                                    vLog,
                                    vHours.toFloat(),
                                    if (v.vType.violationState == 'W') warningColor else errorColor, bgColor
                                )
                                series0.addPoint(point)
                                vLog.extras = arrayListOf(v.vType.violationDescription)
                                violations.add(vLog)
                            }
                        }
                    }
                }
                dutyLog = dutyLog.nextNode

            }
            // The three series are added in a fixed order, and updateGraphPoints relies on both
            // the count and the positions.
            vChart.clearSeries()
            vChart.addSeries(series0)
            vChart.addSeries(series1)
            vChart.addSeries(series2)
            vChart.drawHoursOfService(hos)
            return violations
        }

        /**
         * Returns null unless the chart holds exactly three series. Walks with getNextDOS(false)
         * from the first point's log of series 0 up to, but not including, the last point's log.
         * Each violation of every state becomes a marker, and series 2 is replaced with these
         * markers before the chart is redrawn.
         */
        fun updateGraphPoints(appController: AppController?,
            unidentifiedEventChart: StyledXyChartView?,
        ): ArrayList<DutyLogList.DutyLog>? {

            val seriesCount = unidentifiedEventChart?.seriesList?.size ?: 0
            if (unidentifiedEventChart == null || seriesCount != 3) return null
            var series0: StyledChartPointSeries
            var point: StyledChartPoint
            var startDs = unidentifiedEventChart.seriesList[0].pointList
            var currentDs: DutyLogList.DutyLog? = if (startDs.isNotEmpty()) startDs.first().log else null
            val endDs: DutyLogList.DutyLog? = if (startDs.isNotEmpty()) startDs.last().log else null
            Log.d(Common.LOG_TAG, "Graph RePlot: \n->||$currentDs||<-\n->||$endDs||<-")
            val xGrid = unidentifiedEventChart.xGrid
            //log view
            val bgColor: Int = Common.getColorFromAttr(appController?.currentActivity, R.attr.graphBackgroundColor)
            val violationList = ArrayList<DutyLogList.DutyLog>()
            // The number of rows comes from the hos array the chart already holds.
            val hos = unidentifiedEventChart.hos
            series0 = StyledChartPointSeries()
            series0.singlePointSeries = true
            while (currentDs != null && currentDs != endDs) {
                if (currentDs.dutyViolations.size > 0) {
                    val errorColor = Common.getColorFromAttr(appController?.currentActivity, R.attr.graphErrorColor)
                    val vLogs = currentDs.dutyViolations
                    for (v in vLogs) {
                        var occTime = v.occTime
                        var utc = v.occUTCTime
                        if (occTime < xGrid[1]) {
                            // Unlike formGraphPoints, an early violation takes the log's own start
                            // UTC rather than a shifted value.
                            if (occTime < currentDs.startTime) {
                                occTime = currentDs.startTime
                                utc = currentDs.startTimeUTC
                            }
                            val dutyPositions =
                                if (currentDs.isAnalyze()) currentDs.eventCode else currentDs.getPreviousDOS(true)?.eventCode ?: 0
                            // With 4 rows and duty code 2, the marker goes on row 3. When there is
                            // no previous duty status the code defaults to 0, which gives row 5.
                            val vHours = hos.size - dutyPositions + 1
                            // Event type 10 marks these logs as redrawn violations, and the event
                            // code field holds the row number.
                            val vLog = DutyLogList.DutyLog(
                                10,
                                vHours,
                                occTime,
                                utc,
                                true,
                                ArrayList(),
                                currentDs.dutyLogList
                            )

                            point = StyledChartPoint(
                                vLog,
                                vHours.toFloat(),
                                errorColor,
                                bgColor,
                            )
                            Log.d(Common.LOG_TAG, "Graph: v $point")
                            series0.addPoint(point)
                            vLog.extras = arrayListOf(v.vType.violationDescription)
                            violationList.add(vLog)

                        }
                    }
                }
                currentDs = currentDs.getNextDOS(false)

            }

            unidentifiedEventChart.seriesList[2] = series0
            unidentifiedEventChart.reDraw()
            return violationList
        }

        /**
         * Returns three headers; a preference that is missing gives an empty value rather than
         * leaving the header out.
         */
        @JvmStatic
        fun getHeaders(appController: AppController): HashMap<String, String> {
            val headerMap = HashMap<String, String>()
            headerMap["User-MAC"] = appController.prefManager[PrefManager.UUID, ""]
            headerMap["Auth_Token"] = appController.prefManager["authToken", ""]
            headerMap["TENANT_ID"] = "YOUR_TENANT_ID"
            Log.d("User-MAC->31: ", appController.prefManager[PrefManager.UUID, ""])
            return headerMap
        }

        /**
         * Perform operations after rule switching
         * @param appController Global class instance
         * @param ruleId new rule id
         * @param ruleChangeCallBack callback interface (nullable)
         * */
        @JvmStatic
        fun afterRuleSwitch(appController: AppController, ruleId: String, ruleChangeCallBack: AppControllerDialog.RuleChangeCallBack? = null) {
            // An automatic border-crossing event is recorded and the event state is reset before
            // the restart, so the crossing is recorded under the old rule. A JSON error is only
            // logged and the switch goes on. The stored country code comes from the new rule's
            // country id, with unknown ids stored as "US".
            try {
                val mJsonObject = JSONObject()
                mJsonObject.put("eventComments", "Border Crossing. Switching to $ruleId")
                appController.stEventDutyStatusEds.setOtherReadings(mJsonObject, EventType.BorderCrossingAutomatic)
                appController.stEventDutyStatusEds.initEventEds()
            } catch (e: JSONException) {
                ErrorLog.mErrorLog(e)
            }
            appController.prefManager.update(PrefManager.COUNTRY_CODE, getCountryCodeFromId(appController.vc.getRuleByIdN(ruleId).countryId))
            appController.restart()
        }

        @JvmStatic
        fun checkAndUpdateConnectivity(appController: AppController, settingUICallBack: SettingsActivity.UICallBack?) {
            // Runs in GlobalScope, so the call returns at once and the work is not tied to any
            // screen's lifecycle.
            GlobalScope.launch { connectivityUpdate(appController, settingUICallBack) }
        }

        fun getEldSetupInfo(appController: AppController) {
            // The setup details go to the callback from eldSetupInfoCallback; nothing is returned
            // here.
            EldSetupApi(appController, eldSetupInfoCallback(appController)).getSetupDetails()
        }

        /**
         * Each item is inflated and measured with no size limit, then the heights and the dividers
         * between items are summed: 3 items of 100 px with 2 px dividers give 304. Returns false
         * when there is no adapter, leaving the height unchanged.
         */
        fun setListViewHeightBasedOnItems(listView: ListView): Boolean {
            val listAdapter: ListAdapter? = listView.adapter
            return if (listAdapter != null) {
                val numberOfItems: Int = listAdapter.count

                // Get total height of all items.
                var totalItemsHeight = 0
                for (itemPos in 0 until numberOfItems) {
                    val item: View = listAdapter.getView(itemPos, null, listView)
                    item.measure(0, 0)
                    totalItemsHeight += item.measuredHeight
                }

                // Get total height of all item dividers.
                val totalDividersHeight: Int = listView.dividerHeight *
                        (numberOfItems - 1)

                // Set list height.
                val params: ViewGroup.LayoutParams = listView.layoutParams
                params.height = totalItemsHeight + totalDividersHeight
                listView.layoutParams = params
                listView.requestLayout()
                true
            } else {
                false
            }
        }

        /**
         * Copies in 1 KB chunks until read returns -1 and closes the source only. The destination
         * stays open for the caller, the result is true whenever it returns, and failures come out
         * as IOException.
         */
        @Throws(IOException::class)
        fun copyFile(sourceIns: InputStream, destinationOut: OutputStream): Boolean {
            val buf = ByteArray(1024)
            var len: Int

            while (true) {
                len = sourceIns.read(buf)
                if (len != -1)
                    destinationOut.write(buf, 0, len)
                else
                    break
            }
            sourceIns.close()

            return true
        }

        fun copyFile(source: File, destination: File): Boolean {
            return try {
                // The destination is created or truncated and is closed by use; any IOException
                // turns into false.
                File(destination.path).outputStream().use { copyFile(FileInputStream(source.path), it) }
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Each entry name is resolved against path by resolveZipEntry, and entries that land
         * outside the target folder are skipped with a warning. Directory entries are created, and
         * file entries overwrite any existing file. Parent folders of a file entry are not created
         * here, so they must come earlier as directory entries. Any IOException makes the result
         * false.
         */
        fun unpackZip(path: String, zipnameIS: InputStream): Boolean {

            try {
                val zipInputStream = ZipInputStream(BufferedInputStream(zipnameIS))
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                val buffer = ByteArray(1024)
                var count: Int
                while (zipEntry != null) {
                    val filename = zipEntry.name
                    val entryFile = resolveZipEntry(path, filename)
                    if (entryFile == null) {
                        Log.w(Common.LOG_TAG, "Skipping zip entry outside target folder: $filename")
                    } else if (zipEntry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        Log.d(Common.LOG_TAG, "FIleOut: ${entryFile.exists()} + ${entryFile.length()} ${entryFile.parentFile?.listFiles()}")
                        val fileOutputStream = FileOutputStream(entryFile)
                        while (zipInputStream.read(buffer).also { count = it } != -1) {
                            fileOutputStream.write(buffer, 0, count)
                        }
                        fileOutputStream.close()
                        zipInputStream.closeEntry()
                        Log.d(Common.LOG_TAG, "FIleOut: ${entryFile.exists()} + ${entryFile.length()}")
                    }
                    zipEntry = zipInputStream.nextEntry
                }
                zipInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            return true
        }

        @Throws(IOException::class)
        private fun resolveZipEntry(path: String, name: String): File? {
            val target = File(path + name).canonicalFile
            val baseDir = if (path.isEmpty() || path.endsWith("/") || path.endsWith(File.separator)) File(path)
            else File(path).absoluteFile.parentFile ?: File(path)
            val basePath = baseDir.canonicalPath
            val targetPath = target.path
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            return if (targetPath == basePath || targetPath.startsWith(prefix)) target else null
        }

        /**
         * For hiding keyboard.
         */
        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val imm: InputMethodManager = activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            imm.hideSoftInputFromWindow((view ?: View(activity)).windowToken, 0)
        }

        @JvmStatic
        fun checkIntentAvailable(context: Context, intent: Intent): Boolean {
            val packageManager: PackageManager = context.packageManager
            // Flags of 0 mean no filtering, and the result is true when at least one activity can
            // handle the intent.
            val activities: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
            return activities.size > 0
        }

        @JvmStatic
        fun getUnitOfMeasureText(): String {
            // Only the exact lowercase "metric" gives "KM"; any other value gives "Miles".
            return if (Configurations.MEASURE_TYPE == "metric") "KM" else "Miles"
        }

        @JvmStatic
        fun getVoilationAlertTitleAndMessage(
            context: Context,
            violationType: ViolationType,
            proactiveViolationType: ProactiveViolationType
        ): kotlin.Pair<String, String> {

            // The four proactive types pick a resource phrase, and any other type gives "". With
            // an unmatched type the message reads "In  you will reach…" with a double space.
            val violationMessage = when (proactiveViolationType) {
                ProactiveViolationType.fiveMinuteViolation -> {
                    context.resources.getString(R.string.five_minutes)
                }
                ProactiveViolationType.halfHourViolation -> {
                    context.resources.getString(R.string.half_hours)
                }
                ProactiveViolationType.oneHourViolation -> {
                    context.resources.getString(R.string.one_hour)
                }
                ProactiveViolationType.twoHourViolation -> {
                    context.resources.getString(R.string.two_hour)
                }
                else -> ""
            }
            var message = ""
            var title = ""
            // Violation types other than the four listed return an empty title and message.
            when (violationType) {
                ViolationType.timeUntilBreak -> {
                    message =
                        "In $violationMessage you will reach your limit of continuous driving without taking 30 minutes break."
                    title = "Continuous Driving Violation Warning"
                }

                ViolationType.dayDrive -> {
                    message =
                        "In $violationMessage you will reach your limit of driving hours per day."
                    title = "Driving Per Day Violation Warning"
                }

                ViolationType.dayDuty -> {
                    message =
                        "In $violationMessage you will reach your limit of duty hours per day."
                    title = "Duty Per Day Violation Warning"
                }

                ViolationType.cycle -> {
                    message =
                        "In $violationMessage you will reach your limit of weekly driving hours"
                    title = "Duty Cycle Violation Warning"
                }

                else -> {
                }
            }
            return Pair(title, message)

        }

        /**
         * Showing dialog for Token expiry.
         */
        @JvmStatic
        fun showTokenExpiredDialog(appController: AppController) {
            // Handler() uses the calling thread's Looper, so the caller must be on a thread that
            // has one. The dialog appears 1000 ms later on whatever currentActivity is at that
            // moment, and that activity must be an AppCompatActivity.
            Handler().postDelayed({
                TokenExpireDialog(appController).showDialog(appController.currentActivity as AppCompatActivity)
            }, 1000)

        }

        /**
         * Any id other than 2 or 3 gives "US", so getCountryIdFromCode(getCountryCodeFromId(7))
         * returns 1.
         */
        @JvmStatic fun getCountryCodeFromId(countryId: Int): String {
            return when (countryId) {
                2 -> "CA"
                3 -> "MX"
                else -> "US"
            }
        }
    }
}
