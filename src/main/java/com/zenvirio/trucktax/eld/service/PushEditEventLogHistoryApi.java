/*
 * Sends one pending edit-history record, read from EventDbHandler, to the server and applies the
 * server's reply to the local event tables. sendLogV11 posts the record's JSON as is through
 * appController.repository and handles the reply in RxJava lambdas. sendLog posts a key-minimized
 * copy through a Volley request, and onResponse and onErrorResponse then reverse the keys before
 * reading them. Both paths share the requestJson and jsonObject fields, so requestJson must still
 * hold the sent record when the reply arrives. A successful reply sets Common.pushEditedEventLog
 * through updateSyncStat and then asks appController to push the next record if one is waiting.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.fragment.SelfInspectionFragmentNew;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;
import com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Acts as its own Volley success and error listener, so one instance serves one sendLog call at a
 * time; a second call before the reply overwrites requestJson.
 */
public class PushEditEventLogHistoryApi implements Response.Listener, Response.ErrorListener {
    private static String CLASS_NAME = PushEditEventLogHistoryApi.class.getSimpleName();
    private String URL;

    private AppController appController;
    /**
     * Reads the record to send and applies every server outcome: id mapping, split list, delete,
     * rejection and time-out.
     */
    private EventDbHandler EVENT_DB_HANDLER;
    private JsonObjectRequest REQUEST;
    /**
     * Holds the record last sent; sendLog replaces it with the minimized form, so the Volley
     * callbacks must reverse its keys before reading it.
     */
    private JSONObject requestJson;  // Parameter for log request
    /**
     * Analytics payload reused by every call on this instance and never cleared: sendLog adds
     * request details, the callbacks add syncSuccess and syncError, and then it goes to
     * MixpanelEvents.setSyncToServer.
     */
    private JSONObject jsonObject = new JSONObject();

    public PushEditEventLogHistoryApi(AppController appController) {
        this.appController = appController;
        this.EVENT_DB_HANDLER = new EventDbHandler(appController);
    }

    /**
     * Rx path: the record is posted without key minimizing, work runs on the io scheduler and the
     * callbacks run on the Android main thread.
     */
    public void sendLogV11() {
        String METHOD_NAME = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + CLASS_NAME + " - " + METHOD_NAME);
        this.requestJson = EVENT_DB_HANDLER.getEditHistoryLogDataV11();
        // Stamped before the request goes out, so it records the time of the attempt, not of
        // completion.
        Common.pushLastEditedEventLog = System.currentTimeMillis();
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(requestJson.toString(), mediaType);
        // The subscription is added to appController's composite disposable, so disposing that
        // container drops the pending callback.
        appController.compositeDisposable.add(appController.repository
                .saveEventHistoryLog(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(saveEventHistoryPojo -> {
                    // Stays empty if eventSeqId is missing or unreadable, and is passed to
                    // updateEventLog in that state.
                    String originalSeqId = "";
                    // Only code 200 together with success true is processed; any other reply
                    // leaves the sync stat unchanged and pushes nothing further.
                    if (saveEventHistoryPojo.getCode() == 200 && saveEventHistoryPojo.getSuccess()) {
                        AppController.status = "200";
                        try {
                            try {
                                jsonObject.put("syncSuccess", true);
                                jsonObject.put("syncError", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MixpanelEvents.setSyncToServer(jsonObject);

                            // responseData is round-tripped through Gson into a JSONObject so the
                            // same key checks as the Volley path can be used; no key reversing is
                            // needed because this request was not minimized.
                            JSONObject eventResponseJson = new JSONObject(new Gson().toJson(saveEventHistoryPojo.getResponseData()));
                            if (eventResponseJson.has("eventSeqId")) {
                                try {
                                    originalSeqId = eventResponseJson.getString("eventSeqId");
                                } catch (Exception e) {
                                    Log.i(Common.LOG_TAG, "originalSeqId issue in edit history send log");
                                    ErrorLog.mErrorLog(e);
                                }
                            }
                            // Duty-status reply: every id must be present and positive, e.g.
                            // saveStatus 1, eventSeqTempId 5, eventSeqId 900 gives
                            // updateEventLog("5", "900", "900").
                            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") > 0
                                    && eventResponseJson.has("eventSeqTempId") && eventResponseJson.getLong("eventSeqTempId") > 0
                                    && eventResponseJson.has("eventSeqId") && eventResponseJson.getLong("eventSeqId") > 0
                                    && eventResponseJson.has("type") && eventResponseJson.getString("type").equals("dutyStatus")) {
                                EVENT_DB_HANDLER.updateEventLog(eventResponseJson.getString("eventSeqTempId"), eventResponseJson.getString("eventSeqId"), originalSeqId);
                            }
                            // Split reply: eventLog arrives as a string holding a JSON array and
                            // is parsed before the split rows are updated under eventSeqId.
                            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") > 0
                                    && eventResponseJson.has("type") && eventResponseJson.getString("type").equals("split")
                                    && eventResponseJson.has("eventLog") && eventResponseJson.has("eventSeqId") && eventResponseJson.getLong("eventSeqId") > 0) {
                                JSONArray splitArray = new JSONArray(eventResponseJson.getString("eventLog"));
                                EVENT_DB_HANDLER.updateSplitList(eventResponseJson.getString("eventSeqId"), splitArray);
                            }
                            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") > 0 && eventResponseJson.has("type") && eventResponseJson.getString("type").equals("delete") && eventResponseJson.has("eventSeqId") && eventResponseJson.getLong("eventSeqId") > 0) {
                                // eventSeqTempId is read here without a has check; if it is
                                // absent, getString throws, and the outer catch skips every later
                                // step, including the sync-stat update.
                                EVENT_DB_HANDLER.updateDeletedEventLog(eventResponseJson.getString("eventSeqTempId"), eventResponseJson.getString("eventSeqId"));
                            }
                            // A saveStatus of 0 hands the sent record back to updateEditHistory
                            // instead of applying server ids.
                            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") == 0) {
                                EVENT_DB_HANDLER.updateEditHistory(requestJson);
                            }
                            // Refreshes the self-inspection screen only while the dashboard is the
                            // current activity and that fragment is resumed.
                            if ((appController.getCurrentActivity() instanceof DashboardActivity) && SelfInspectionFragmentNew.getInstance().isResumed()) {
                                SelfInspectionFragmentNew.getInstance().enableRefresh();
                            }

                            // Reached only if all steps above ran without an exception.
                            Common.pushEditedEventLog = CommonKt.Companion.updateSyncStat(Common.pushEditedEventLog, "true");
                            // Check if more edit event log to push
                            if (appController.isNextEditedEventLogAvailable()) {
                                // Chains the pushes: each successful reply starts the next upload,
                                // so records go one at a time.
                                appController.pushNextEditedEventLog();
                            }
                        } catch (Exception e) {
                            ErrorLog.mErrorLog(e);
                        }
                    }
                }, throwable -> {
                    // Network failures are not HttpExceptions and carry no status code
                    HttpException httpException = throwable instanceof HttpException ? (HttpException) throwable : null;
                    if (httpException != null) {
                        int statusCode = httpException.code();
                        // A 401 opens the token-expired dialog, but only while some activity is on
                        // screen to host it.
                        if (statusCode == 401 && appController != null && appController.getCurrentActivity() != null) {
                            CommonKt.showTokenExpiredDialog(appController);
                        }
                    }
                    ErrorLog.mErrorLog(throwable);
                    Log.d(Common.LOG_TAG + " Sync", "Error Push: " + throwable.getLocalizedMessage());
                    try {
                        jsonObject.put("syncSuccess", false);
                        // Stores the cause object, which may be null, rather than a message
                        // string.
                        jsonObject.put("syncError", throwable.getCause());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MixpanelEvents.setSyncToServer(jsonObject);
                    VolleyLog.e("Response Error", "VolleyError", throwable.getCause());
                    // Any failure with a non-null message sets status 400, whereas onErrorResponse
                    // does so only for host-lookup or connection errors.
                    if (throwable.getMessage() != null) {
                        AppController.status = "400";
                    }
                    try {
                        // requestJson here is unminimized, so the temporary id is read directly;
                        // this marks the record as timed out.
                        EVENT_DB_HANDLER.updateAsTimedOut(requestJson.getString("eventSeqTempId"));
                    } catch (JSONException e) {
                        ErrorLog.mErrorLog(e);
                    }
                    ErrorLog.mErrorLog(throwable);
                    // The stat is updated on failure as well, but no further record is pushed from
                    // here.
                    Common.pushEditedEventLog = CommonKt.Companion.updateSyncStat(Common.pushEditedEventLog, "true");

                    Log.i(Common.LOG_TAG + " Sync", Constants.LOG_EXIT + CLASS_NAME + " - " + METHOD_NAME);
                }));
    }

    /**
     * Volley path: when there is no pending record, the stat is set to "empty" and nothing is
     * sent.
     */
    public void sendLog() {
        String METHOD_NAME = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + CLASS_NAME + " - " + METHOD_NAME);
        this.requestJson = EVENT_DB_HANDLER.getEditHistoryLogDataV11();
        Common.pushLastEditedEventLog = System.currentTimeMillis();
        if (this.requestJson != null) {
            this.URL = Configurations.API_PATH + "v7/saveEventHistoryLog";
            Log.d(Common.LOG_TAG, "v7/saveEventHistoryLog" + "-->Old Request: " + requestJson.toString());
            // The field itself is overwritten with the minimized copy, which is why the callbacks
            // call reverseJsonKey on requestJson.
            requestJson = JsonKeysV6.minimizeJsonKey(requestJson);
            Log.d(Common.LOG_TAG, "v7/saveEventHistoryLog" + "-->Minimized Request: " + requestJson.toString());
            // This local shadows the field; plain jsonObject below writes to the local, while
            // this.jsonObject writes to the shared analytics payload.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                jsonObject.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                jsonObject.put("TENANT_ID", "YOUR_TENANT_ID");
                this.jsonObject.put("httpMethod", Request.Method.POST);
                this.jsonObject.put("queryParameters", "");
                this.jsonObject.put("url", URL);
                this.jsonObject.put("APIName", "saveEventHistoryLog");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The minimized record is the request body, and this instance receives both the
            // response and the error.
            this.REQUEST = new JsonObjectRequest(Request.Method.POST, URL,
                    requestJson, this, this) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                    params.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                    params.put("TENANT_ID", "YOUR_TENANT_ID");
                    Log.d("User-MAC->" + "32" + ": ", appController.getPrefManager().get("uuid", ""));
                    return params;
                }
            };


            // The method name is passed as the request tag.
            appController.addToRequestQueue(REQUEST, METHOD_NAME);
        } else {
            Common.pushEditedEventLog = CommonKt.Companion.updateSyncStat(Common.pushEditedEventLog, "empty");
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + CLASS_NAME + " - " + METHOD_NAME);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // networkResponse is null for failures with no HTTP reply, so the 401 check applies only
        // when the server answered.
        if (error != null && error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (statusCode == 401 && appController != null && appController.getCurrentActivity() != null) {
                CommonKt.showTokenExpiredDialog(appController);
            }
        }

        try {
            jsonObject.put("syncSuccess", false);
            jsonObject.put("syncError", error.getCause());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MixpanelEvents.setSyncToServer(jsonObject);

        String METHOD_NAME = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG + " Sync", Constants.LOG_ENTER + CLASS_NAME + " - " + METHOD_NAME);
        Log.d(Common.LOG_TAG + " Sync", "Error Push: " + error.getLocalizedMessage());
        VolleyLog.e("Response Error", "VolleyError", error.getCause());
        // Only unknown-host and connection errors set status 400; other failures leave it
        // unchanged.
        if (error.getMessage() != null && (error.getMessage().contains("UnknownHostException") || error.getMessage().contains("ConnectException"))) {
            AppController.status = "400";
        }
        try {
            // requestJson was minimized in sendLog, so its keys are reversed to read the full name.
            EVENT_DB_HANDLER.updateAsTimedOut(JsonKeysV6.reverseJsonKey(requestJson).getString("eventSeqTempId"));
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        ErrorLog.mErrorLog(error);
        // Marks the stat on failure without chaining, so the next push must be started elsewhere.
        Common.pushEditedEventLog = CommonKt.Companion.updateSyncStat(Common.pushEditedEventLog, "true");
        Log.i(Common.LOG_TAG + " Sync", Constants.LOG_EXIT + CLASS_NAME + " - " + METHOD_NAME);
    }

    @Override
    public void onResponse(Object response) {
        String originalSeqId = "";
        String METHOD_NAME = Thread.currentThread().getStackTrace()[2].getMethodName();
        AppController.status = "200";
        try {
            try {
                jsonObject.put("syncSuccess", true);
                jsonObject.put("syncError", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MixpanelEvents.setSyncToServer(jsonObject);

            // String.valueOf turns the Volley response object into text so a fresh JSONObject can
            // be parsed from it.
            JSONObject eventResponseJson = new JSONObject(String.valueOf(response));
            Log.d(Common.LOG_TAG, "v7/saveEventHistoryLog" + "-->Minimized Response: " + eventResponseJson.toString());
            eventResponseJson = JsonKeysV6.reverseJsonKey(eventResponseJson);
            Log.d(Common.LOG_TAG, "v7/saveEventHistoryLog" + "-->Reversed Response: " + eventResponseJson.toString());
            if (eventResponseJson.has("eventSeqId")) {
                try {
                    originalSeqId = eventResponseJson.getString("eventSeqId");
                } catch (Exception e) {
                    Log.i(Common.LOG_TAG, "originalSeqId issue in edit history send log");
                    ErrorLog.mErrorLog(e);
                }
            }
            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") > 0 && eventResponseJson.has("eventSeqTempId") && eventResponseJson.getLong("eventSeqTempId") > 0 && eventResponseJson.has("eventSeqId") && eventResponseJson.getLong("eventSeqId") > 0 && eventResponseJson.has("type") && eventResponseJson.getString("type").equals("dutyStatus")) {
                EVENT_DB_HANDLER.updateEventLog(eventResponseJson.getString("eventSeqTempId"), eventResponseJson.getString("eventSeqId"), originalSeqId);
            }
            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") > 0 && eventResponseJson.has("type") && eventResponseJson.getString("type").equals("split") && eventResponseJson.has("eventLog") && eventResponseJson.has("eventSeqId") && eventResponseJson.getLong("eventSeqId") > 0) {
                JSONArray splitArray = new JSONArray(eventResponseJson.getString("eventLog"));
                EVENT_DB_HANDLER.updateSplitList(eventResponseJson.getString("eventSeqId"), splitArray);
            }
            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") > 0 && eventResponseJson.has("type") && eventResponseJson.getString("type").equals("delete") && eventResponseJson.has("eventSeqId") && eventResponseJson.getLong("eventSeqId") > 0) {
                EVENT_DB_HANDLER.updateDeletedEventLog(eventResponseJson.getString("eventSeqTempId"), eventResponseJson.getString("eventSeqId"));
            }
            if (eventResponseJson.has("saveStatus") && eventResponseJson.getInt("saveStatus") == 0) {
                // requestJson holds minimized keys after sendLog, so they are reversed before the
                // record is passed back.
                EVENT_DB_HANDLER.updateEditHistory(JsonKeysV6.reverseJsonKey(requestJson));
            }
            if ((appController.getCurrentActivity() instanceof DashboardActivity) && SelfInspectionFragmentNew.getInstance().isResumed()) {
                SelfInspectionFragmentNew.getInstance().enableRefresh();
            }

            Common.pushEditedEventLog = CommonKt.Companion.updateSyncStat(Common.pushEditedEventLog, "true");
            // Check if more edit event log to push
            if (appController.isNextEditedEventLogAvailable()) {
                appController.pushNextEditedEventLog();
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
    }
}
