/*
 * Pushes debug records to the server. sendLog takes one pending record from DebugDataRepository,
 * removes its local debugId and posts it. It then marks the record complete or error by that id
 * and, on success, chains to appController.pushNextDebugData while more records exist.
 * sendSeparateDebug builds a new record from the adapter's lines plus device, driver and location
 * details and posts it. It reports the outcome back into the adapter and, on error, hands the text
 * to appController.addDebugData. Both share the static sync flags in Common and
 * AppController.status, and sendLog reports each attempt to Mixpanel through the jsonObject field.
 */
package com.zenvirio.trucktax.eld.service;

import android.os.Build;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect;
import com.zenvirio.trucktax.eld.dbHelper.DebugDbHelper;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;
import com.zenvirio.trucktax.eld.plus.modules.debug.repository.DebugDataRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugApi {

    /**
     * Used only to build the log tag text.
     */
    private static String className = "DebugApi";

    private AppController appController;

    /**
     * Metadata for the Mixpanel sync event; it is reused, with its keys overwritten, on every
     * sendLog call.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Keeps the app controller used for requests.
     */
    public DebugApi(AppController appController) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        this.appController = appController;
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Sends the next pending debug record to the server and updates its sync status.
     *
     * @param debugDataRepository source of pending debug records
     */
    public void sendLog(DebugDataRepository debugDataRepository) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        try {
            // A null result means there is no pending record.
            JSONObject debugData = debugDataRepository.getDebugDataJson();
            // Stamped before the null check, so it records every attempt, including empty ones.
            Common.pushLastDebugDataLog = System.currentTimeMillis();
            if (debugData != null) { //debugData will be null if there are no logs to send
                String url = Configurations.API_V11_PATH + "v11/eld/saveDebugData";
                // The id is read before it is removed from the payload, because it is needed later
                // to update the record's status; a record without debugId throws here, the outer
                // catch logs it and nothing is sent.
                final int debugId = debugData.getInt("debugId");
                if(debugData.has("debugId")) {
                    // The local id is stripped so that it is not part of the body sent to the
                    // server.
                    debugData.remove("debugId");
                }
                jsonObject.put("httpMethod", Request.Method.POST);
                jsonObject.put("queryParameters", "");
                jsonObject.put("url", url);
                jsonObject.put("APIName", "saveDebugData");


                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                RequestBody requestBody = RequestBody.create(debugData.toString(), mediaType);

                appController.compositeDisposable.add(
                        appController.repository.saveDebugData(requestBody)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(result -> {
                                    // On success the flag becomes "true" before anything else
                                    // runs.
                                    Common.pushDebugDataLog = CommonKt.Companion.updateSyncStat(Common.pushDebugDataLog, "true");
                                    try {
                                        jsonObject.put("syncSuccess", true);
                                        jsonObject.put("syncError", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    MixpanelEvents.setSyncToServer(jsonObject);
                                    // "200" is set on success; the error path sets "400" only for
                                    // host or connection failures and otherwise leaves the
                                    // previous value.
                                    AppController.status = "200";
                                    try {
                                        // The status update and the chaining are wrapped so that a
                                        // failure here is logged instead of ending the
                                        // subscription.
                                        debugDataRepository.updateDebugData(debugId, "complete");

                                        // The chain continues only while another record is
                                        // available; otherwise sending stops until sendLog is
                                        // called again.
                                        if (appController.isNextDebugDataAvailable()) {
                                            appController.pushNextDebugData();
                                        }
                                    } catch (Exception exception) {
                                        ErrorLog.mErrorLog(exception);
                                    }
                                }, error -> {
                                    try {
                                        jsonObject.put("syncSuccess", false);
                                        // The Throwable's cause is stored rather than its message;
                                        // when the cause is null, JSONObject.put removes the
                                        // syncError key.
                                        jsonObject.put("syncError", error.getCause());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    MixpanelEvents.setSyncToServer(jsonObject);
                                    String methodName1 = Thread.currentThread().getStackTrace()[2].getMethodName();
                                    Log.i(Common.LOG_TAG + " Sync", Constants.LOG_ENTER + className + " - " + methodName1);
                                    Log.d(Common.LOG_TAG + " Sync", "Error Push: " + error.getLocalizedMessage());
                                    VolleyLog.e("Response Error", "VolleyError", error.getCause());
                                    if(error.getMessage() != null) {
                                        // Only network-reachability failures set the "400" status;
                                        // other errors still mark the record as error below.
                                        if(error.getMessage().contains("UnknownHostException") || error.getMessage().contains("ConnectException")) {
                                            AppController.status = "400";
                                        }
                                    }
                                    ErrorLog.mErrorLog(error);
                                    // A failed record is marked "error" and no next push is
                                    // started, yet the flag is still set to "true", as on success.
                                    debugDataRepository.updateDebugData(debugId, "error");
                                    Common.pushDebugDataLog = CommonKt.Companion.updateSyncStat(Common.pushDebugDataLog, "true");
                                    Log.i(Common.LOG_TAG + " Sync", Constants.LOG_EXIT + className + " - " + methodName);
                                })
                );
            } else {
                // Assigned directly rather than through updateSyncStat, unlike the other two
                // outcomes.
                Common.pushDebugDataLog = "empty";
            }
        } catch (Exception e) {
            // Any exception, including a missing debugId or a failure while building the request,
            // is only logged.
            ErrorLog.mErrorLog(e);
        }


    }

    /**
     * Sending the debug data to server
     */
    public void sendSeparateDebug(ArrayAdapter<String> debugAdapter) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        JSONObject debugData = new JSONObject();
        try {
            StringBuilder debugString = new StringBuilder();
            // Each adapter line is followed by a newline; an empty adapter yields an empty
            // debugText.
            for (int i = 0; i < debugAdapter.getCount(); i++) {
                debugString.append(debugAdapter.getItem(i)).append("\n");
            }

            // appVersion is written as a fixed literal here.
            debugData.put("appVersion", "2212.220923");
            // A missing companyId or userId throws JSONException, which is caught below, so
            // nothing is sent.
            debugData.put("companyId", appController.getDriverDetails().getLong("companyId"));
            debugData.put("dateTime", System.currentTimeMillis());
            debugData.put("debugText", debugString.toString());
            // The stored firmware version defaults to "0" when none has been saved.
            debugData.put("firmwareVersion", appController.getPrefManager().get("eldFirmware", "0"));
            debugData.put("latitude", FusedLatLongConnect.getLatitude());
            debugData.put("longitude", FusedLatLongConnect.getLongitude());
            debugData.put("userId", appController.getDriverDetails().getLong("userId"));
            debugData.put("vin", StEventDutyStatusEds.vin);
            debugData.put("mobileMake", android.os.Build.MANUFACTURER);
            // For example, MODEL "X1" and PRODUCT "x1p" give "X1 (x1p)".
            debugData.put("mobileModel", android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
            debugData.put("oSVersion", android.os.Build.VERSION.SDK_INT);
            Log.d(Common.LOG_TAG, "v5/saveDebugData11-->Old Request: " + debugData.toString());
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(debugData.toString(), mediaType);

            appController.compositeDisposable.add(appController.repository.saveDebugData(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                                // The adapter is updated through appController's handler, and
                                // notifyDataSetChanged refreshes any list bound to it.
                                appController.getHandler().post(() -> {
                                    debugAdapter.add("Debug Data Received");
                                    debugAdapter.notifyDataSetChanged();
                                });
                            },
                            error -> {
                                appController.getHandler().post(() -> {
                                    debugAdapter.add("Debug Data Error!! Saved locally. Will automatically try later.");
                                    debugAdapter.notifyDataSetChanged();
                                });
                                // Only the joined debug text is handed to addDebugData, not the
                                // full record with device and location fields.
                                ArrayList<String> listdebugData = new ArrayList<>();
                                listdebugData.add(debugString.toString());
                                appController.addDebugData(listdebugData, null);
                            }));
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
    }

    private void removeExisting() {
        DebugDbHelper mDebugDb = new DebugDbHelper(appController);
        mDebugDb.updateDebugData(Common.currentSyncId);
    }
}
