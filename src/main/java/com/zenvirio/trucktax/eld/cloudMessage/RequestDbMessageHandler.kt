/*
 * Answers a cloud message for the request-DB module by uploading app data to the backend. The
 * "requestSp" action sends every entry of the "truck_tax_eld" preferences as JSON. Any other
 * action walks a fixed list of database files, Base64-encodes each one that exists and sends it.
 * Each upload goes through sendFile, which serializes the JSON at call time and posts it on an I/O
 * thread. One body object is reused across the database loop, so keys set for one file stay for
 * the next unless they are overwritten or removed.
 */
package com.zenvirio.trucktax.eld.cloudMessage

import android.content.Context
import android.util.Base64
import android.util.Log
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.bean.enums.BuildVariants
import com.zenvirio.trucktax.eld.bean.enums.DBNames
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.CommonKt
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.ErrorLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class RequestDbMessageHandler(val appController: AppController) {

    /**
     * Rebuilt on each database request; it is public and mutable, so it is cleared before being
     * refilled.
     */
    var list: ArrayList<String> = ArrayList()
    private val className = javaClass.simpleName

    fun handle(data: MutableMap<String, String>) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        if (data.containsKey("action")) {
            val action = data["action"]

            // valueOf throws IllegalArgumentException when "module" is absent or is not an enum
            // name, because a missing key becomes the string "null".
            when (FirebaseModules.valueOf(data["module"].toString())) {

                FirebaseModules.MODULE_REQUEST_DB -> {

                    var body = JSONObject()
                    val apiMap = JSONObject()

                    if (action == "requestSp") {
                        body.put("requestId", data["messageId"])
                        apiMap.put("requestId", data["messageId"])

                        val prefs = appController.getSharedPreferences("truck_tax_eld", Context.MODE_PRIVATE)
                        val sharedPreferences = prefs.all

                        val json = JSONObject()

                        // A JSONException, such as org.json raises for NaN or infinite numbers,
                        // ends the copy early.
                        try {
                            for (key in sharedPreferences.keys) {
                                json.put(key, sharedPreferences[key])
                            }
                            body.put("data", json)
                            apiMap.put("data", json)
                        } catch (e: JSONException) {
                            // sent without the preference data
                        }

                        sendFile(body)
                    } else {
                        // The first comma-separated part of action names the database that carries
                        // the request id, e.g. "rules.db,x" gives "rules.db".
                        val actionList = action?.split(",")
                        // toInt throws NumberFormatException if messageId is not a whole number.
                        val messageId = data["messageId"]?.toInt()

                        list.clear()
                        list.add("truckTaxEld")
                        list.add("loadSheet.db")
                        list.add("rules.db")
                        list.add("Eld.db")
                        list.add("eldplus.db")
                        val dbFolder = appController.getDatabasePath("truckTaxEld").parentFile

                        for (i in list.indices) {
                            var dbName = list[i]
                            // Only the matching entry gets requestId. Every other entry drops it
                            // and gets driverId and requestType "requestDb", which then stay in
                            // the shared body for later files.
                            if (dbName == actionList!![0]) {
                                body.put(
                                    "requestId",
                                    data["messageId"]?.toInt()
                                )
                                apiMap.put(
                                    "requestId",
                                    data["messageId"]?.toInt()
                                )

                            } else {
                                if (body.has("requestId")) {
                                    body.remove("requestId")
                                }
                                body.put("driverId", appController.getDriverDetails()["loginId"])
                                body.put("requestType", "requestDb")

                            }

                            val dbFile = File(dbFolder?.absolutePath + "/" + dbName)
                            // The file named by CommonKt.currentLogFile is never sent, and missing
                            // files are skipped silently.
                            if (dbFile.name != CommonKt.currentLogFile) {

                                if (dbFile.exists()) {

                                    val byteArray = CommonKt.getFileBytes(dbFile)

                                    val encodedFile: String =
                                        Base64.encodeToString(byteArray, Base64.DEFAULT)

                                    try {
                                        if (BuildVariants.eldmandateHOS.name == "eldmandateHOS") {
                                            if (dbName.contains(DBNames.eldmandate.value)) {
                                                dbName = DBNames.eldmandateHOS.value
                                            }
                                        }
                                        // Dots become underscores, e.g. "rules.db" is sent as
                                        // "rules_db".
                                        body.put("fileName", dbName.replace(".", "_"))

                                        apiMap.put("fileName", dbName.replace(".", "_"))

                                        // "data" is overwritten for each file, so each call
                                        // carries only the current file.
                                        body.put("data", encodedFile)


                                    } catch (e: JSONException) {
                                        ErrorLog.mErrorLog(e)
                                    }
                                    // sendFile serializes body at once, so later edits to the
                                    // shared body do not change this upload.
                                    sendFile(body)

                                }
                            }

                        }

                    }
                }
                else -> {
                }
            }
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
    }

    /**
     * Posts the JSON through repository.saveMobileDataRequest on Schedulers.io, and the outcome is
     * only logged on the main thread, with no retry. The subscription joins
     * appController.compositeDisposable, so disposing that container cancels pending uploads.
     */
    fun sendFile(jsonObject: JSONObject) {

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody: RequestBody = jsonObject.toString().toRequestBody(mediaType)

        appController.compositeDisposable.add(
            appController.repository.saveMobileDataRequest(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    Log.i(Common.LOG_TAG, "$className -  response -> $response")
                }, { error ->
                    Log.i(Common.LOG_TAG, "$className -  error ->  $error")
                })
        )
    }

}
