/*
 * Pushes locally stored driver duty events to the server one row at a time, and pulls recent duty
 * history back into the local database. pushNextEventLog is the gate: it needs
 * Configurations.pushData and the shared string state in Common.pushEventLog, and a preference
 * picks sendLogV11 (RxJava repository) or sendLog (Retrofit with minimized keys). Each send reads
 * the next row from PushLogDbHelper and stamps it; a success stores the reply through pushToTemp,
 * marks the matching violation node and chains the next row. Update events run a parallel chain
 * guarded by Common.pushUpdateEventLog, and getDriverDutyForDateRange merges two fourteen-day
 * downloads before violations are recomputed.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.DiagnosticEvents;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.listener.DataSyncTypes;
import com.zenvirio.trucktax.eld.common.listener.DosTouchListener;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandlerKt;
import com.zenvirio.trucktax.eld.dbHelper.PushLogDbHelper;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;
import com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6;
import com.zenvirio.trucktax.eld.plus.legacyApi.JsonUtilsV11;
import com.zenvirio.trucktax.eld.service.retrofit.ApiClient;
import com.zenvirio.trucktax.eld.service.retrofit.api.EventPushInterface;
import com.zenvirio.trucktax.eld.service.retrofit.model.GetDriverDutyForDayPojo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Also serves as a Volley listener pair whose success handling repeats the Retrofit path of
 * sendLog, for requests created elsewhere with this object as listener.
 */
public class PushEventLogApi implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {

    private final AppController appController;
    /**
     * Diagnostic helper taken from the app's duty status event object when this instance is built.
     */
    DiagnosticEvents diagnosticEvents;
    private final EventDbHandler eventDbHandler;
    private EventPushInterface eventPushInterface;
    /**
     * Used as the class label in the enter and exit log lines.
     */
    private final String className = "PushEventLogApi";
    /**
     * Analytics metadata shared by the push callbacks: sendLog replaces it with a fresh object
     * before each send, while sendLogV11 and its callbacks only add keys to whatever object is
     * current.
     */
    private JSONObject jsonObject = new JSONObject();
    boolean isMalfunctionLogged = false;

    public PushEventLogApi(AppController appController) {
        this.appController = appController;
        diagnosticEvents = appController.getStEventDutyStatusEds().getDiagnose();
        eventDbHandler = new EventDbHandler(appController);

    }

    public void sendLogV11() {
        // Marks the push as in flight; the branches below, including the async callbacks, move the
        // state on to "true" or "empty" so pushNextEventLog can open the next send.
        Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "false");
        JSONObject json = null;
        try {
            PushLogDbHelper pushLogDbHelper = new PushLogDbHelper(appController);
            // Null means no row is waiting, which leads to the "empty" branch at the end.
            json = pushLogDbHelper.getEventLog();
            if (json != null) {
                // Reshapes the stored row into the v11 request form; createdAt, eventType and
                // eventSeqTempId are read from the result below, and a missing key throws into the
                // outer catch.
                json = JsonUtilsV11.Companion.saveEventLogJson(json);
                Log.d(Common.LOG_TAG, "\n" + "PushEventLogTime: " + Common.pushedEventLogTime + "\n"
                        + "LogCreated: " + json.getLong("createdAt") + "\n"
                        + "Difference: " + (System.currentTimeMillis() - Common.pushLastEventLog));
                // Duplicate guard: a row is skipped when its createdAt equals the last pushed one
                // and no more than 60000 ms have passed since pushLastEventLog; for example, the
                // same createdAt after 45 s is skipped, after 61 s it is sent again.
                if (Common.pushedEventLogTime != json.getLong("createdAt") || (System.currentTimeMillis() - Common.pushLastEventLog) > 60000L) {
                    // Event type "4" rows are also reported as self-certification logs before the
                    // send.
                    if (json.get("eventType").toString().equalsIgnoreCase("4"))
                        MixpanelEvents.setSelfCertificationLogs(json);

                    MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(json.toString(), mediaType);

                    // json is reassigned above, so it is not effectively final and the lambdas
                    // need this separate variable.
                    JSONObject finalJson = json;
                    // The request runs on an IO thread and both callbacks run on the main thread,
                    // which lets the success path call into the dashboard activity.
                    appController.compositeDisposable.add(appController.repository.saveEventLog(body)
                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(response -> {
                                // Success needs both a 200 code and the success flag in the
                                // response body; anything else is treated as a refusal.
                                if (response.getCode() == 200 && response.getSuccess()) {
                                    //Check for success response
                                    try {
                                        //Fill MetaData params
                                        //MixPanel
                                        jsonObject.put("syncSuccess", true);
                                        jsonObject.put("syncError", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    //SetSyncToServer
                                    MixpanelEvents.setSyncToServer(jsonObject);

                                    // The typed reply is turned back into JSON through Gson so
                                    // pushToTemp can take it; this local jsonObject hides the
                                    // metadata field from here to the end of the block.
                                    String dataStr = new Gson().toJson(response.getData());
                                    JSONObject jsonObject = new JSONObject(dataStr);
                                    boolean status = pushToTemp(jsonObject);
                                    Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                                    // Both timing preferences are zeroed after every accepted
                                    // event.
                                    appController.getPrefManager().update("lastEvent", 0L);
                                    appController.getPrefManager().update("lastLogTime", 0L);
                                    // Chains the next row whether or not pushToTemp stored this
                                    // reply, unlike sendLog which chains only after a successful
                                    // store.
                                    if (isNextEventLogAvailable()) {
                                        pushNextEventLog();
                                    }
                                    // eventSeqId comes from the server reply and locates the duty
                                    // node whose extras get marked.
                                    if (status) {
                                        //update violation flags
                                        updateViolationLog(jsonObject.getLong("eventSeqId"));
                                    }
                                    // The graph is refreshed only when the dashboard is the
                                    // activity currently in front.
                                    if (appController.getCurrentActivity() instanceof DashboardActivity) {
                                        ((DashboardActivity) appController.getCurrentActivity()).updateGraph();
                                    }
                                } else {
                                    // A refused event keeps the server's reply in the error table
                                    // through pushToError, and no next row is chained from here.
                                    String dataStr = new Gson().toJson(response.getData());
                                    JSONObject jsonObject = new JSONObject(dataStr);
                                    boolean status = pushToError(jsonObject);
                                    Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                                }
                                // Data-sync listeners hear about EVENT after both accepted and
                                // refused replies, but not after a thrown error.
                                appController.updateDataSyncCallBacks(DataSyncTypes.EVENT);
                            }, throwable -> {
                                // Network or parsing failure: the row is released so a later call
                                // can send it again.
                                ErrorLog.mErrorLog(throwable);
                                Log.d(Common.LOG_TAG + " Sync", "Error Push: " + throwable.getLocalizedMessage());

                                try {
                                    //Fill MetaData params
                                    //MixPanel
                                    jsonObject.put("syncSuccess", false);
                                    jsonObject.put("syncError", throwable.getCause());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //SetSyncToServer
                                MixpanelEvents.setSyncToServer(jsonObject);
                                // Any failure carrying a message sets the global status to "400",
                                // a wider test than the message checks in sendLog.
                                if (throwable.getMessage() != null) {
                                    AppController.status = "400";
                                }
                                try {
                                    // Clears the stamp put on the row right after the subscribe,
                                    // using the same eventSeqTempId.
                                    pushLogDbHelper.removeLastTimeStamp(finalJson.getString("eventSeqTempId"));
                                } catch (JSONException e) {
                                    ErrorLog.jErrorLog(e);
                                }
                                ErrorLog.mErrorLog(throwable);
                                Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");

                            }));
                    // Stamps the row by its temp id once the request is subscribed; the failure
                    // callback undoes this with removeLastTimeStamp.
                    pushLogDbHelper.updateTimestamp(json.getString("eventSeqTempId"));
                    // Remembered for the duplicate guard on the next call.
                    Common.pushedEventLogTime = json.getLong("createdAt");
                } else {
                    // A skipped resend sends nothing, so the state goes back to "true".
                    Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                }
            } else {
                // No pending row: "empty" tells pushNextEventLog that the sync is complete.
                Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "empty");
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
            // Any failure while building the request, such as a missing key, marks the log
            // "error", as a refused one, and puts the state back to "true", so later pushes are not
            // blocked.
            if (json != null) pushToError(json);
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
        }
    }

    /**
     * Older push path: renames database columns to the v5 request format, minimizes the keys and
     * sends through Retrofit. As in sendLogV11, an exception while building the request marks the
     * log "error" and puts the state back to "true".
     */
    public void sendLog() {
        // Same in-flight marking as in sendLogV11.
        Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "false");
        JSONObject json = null;
        try {
            PushLogDbHelper pushLogDbHelper = new PushLogDbHelper(appController);
            json = pushLogDbHelper.getEventLog();
            if (json != null) {
                // Keeps the local id under eventSeqTempId before eventSeqId may be replaced.
                json.put("eventSeqTempId", json.get("eventSeqId"));
                // Only rows with recordOrigin 4 keep their own eventSeqId; any other origin is
                // sent with "0". A missing recordOrigin throws, and the outer catch moves the row
                // to the error table.
                if (json.getInt("recordOrigin") != 4) {
                    json.put("eventSeqId", "0");
                }
                // A missing or empty value is sent as "0"; driverId below follows the same rule.
                json.put("certificationDate", json.has("certificationDate") && json.getString("certificationDate").length() > 0 ? json.get("certificationDate") : "0");
                json.put("driverId", json.has("driverId") && json.getString("driverId").length() > 0 ? json.get("driverId") : "0");
                // logDate is the moment of sending, not when the event was recorded.
                json.put("logDate", System.currentTimeMillis());

                if (json.has("user")) {
                    json.put("userName", json.get("user"));
                    json.remove("user");
                }
                // vehicleMiles is sent twice, as engineMiles and as vehicleMilesKM, with the same
                // value.
                if (json.has("vehicleMiles")) {
                    json.put("engineMiles", json.get("vehicleMiles"));
                    //also push vehicleMilesKm
                    json.put("vehicleMilesKM", json.get("vehicleMiles"));
                    json.remove("vehicleMiles");
                }
                if (json.has("vehicleSpeed")) {
                    json.put("engineSpeed", json.get("vehicleSpeed"));
                    json.remove("vehicleSpeed");
                }

                if (json.has("vehicleHours")) {
                    json.put("engineHours", json.get("vehicleHours"));
                    json.remove("vehicleHours");
                }
                if (json.has("companyId")) {
                    json.remove("companyId");
                }
                // Only the text "1" becomes true; any other stored value becomes false.
                if (json.has("annotateStatus")) {
                    String isAnnotate = json.getString("annotateStatus");
                    json.remove("annotateStatus");
                    json.put("annotateStatus", isAnnotate.equals("1"));
                }

                // True only when the key exists and holds 1; a non-numeric value throws into the
                // outer catch.
                json.put("coDriverIntermediate", json.has("coDriverIntermediate") && json.getInt("coDriverIntermediate") == 1 ? true : false);

                Log.d(Common.LOG_TAG, "\n" + "PushEventLogTime: " + Common.pushedEventLogTime + "\n"
                        + "LogCreated: " + json.getLong("createdAt") + "\n"
                        + "Difference: " + (System.currentTimeMillis() - Common.pushLastEventLog));
                // Same duplicate guard as in sendLogV11, applied after the row has been rewritten.
                if (Common.pushedEventLogTime != json.getLong("createdAt") || (System.currentTimeMillis() - Common.pushLastEventLog) > 60000L) {
                    if (json.get("eventType").toString().equalsIgnoreCase("4"))
                        MixpanelEvents.setSelfCertificationLogs(json);

                    Log.d(Common.LOG_TAG, "v5/saveEventLog-->Old Request: " + json.toString());

                    //Minimize JSON keys before sending
                    JSONObject finalJson = JsonKeysV6.minimizeJsonKey(json);
                    Log.d(Common.LOG_TAG, "v5/saveEventLog-->Minimized Request: " + finalJson.toString());

                    // uuid and authToken come from preferences and default to empty strings when
                    // unset.
                    Call<ResponseBody> responseBodyCall = getEventPushInterface().saveEventLogV5(appController.getPrefManager().get("uuid", ""),
                            appController.getPrefManager().get("authToken", ""), "YOUR_API_KEY", finalJson);

                    // A fresh metadata object for this send; the callbacks add the outcome to it
                    // before it is reported.
                    jsonObject = new JSONObject();
                    //Fill MetaData params
                    jsonObject.put("httpMethod", Request.Method.POST);
                    jsonObject.put("parameters", finalJson);
                    jsonObject.put("queryParameters", "");
                    jsonObject.put("url", Configurations.API_PATH + "v5/saveEventLog");
                    jsonObject.put("APIName", "saveEventLog");

                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            // The global status takes the HTTP code of every reply, whether it
                            // succeeds or not.
                            AppController.status = String.valueOf(response.code());
                            try {
                                if (response.code() == 200) {
                                    //Check for success response
                                    jsonObject.put("syncSuccess", true);
                                    jsonObject.put("responseCode", response.code());

                                    String responseData = null;
                                    if (response.body() != null) {
                                        responseData = new String(response.body().bytes());
                                    }
                                    JSONObject jsonResponse = new JSONObject(responseData);

                                    Log.d(Common.LOG_TAG, "saveEventLog-->Minimized Response: " + jsonResponse.toString());

                                    // Restores the full key names so eventSeqId and the temp
                                    // fields can be read from the reply.
                                    jsonResponse = JsonKeysV6.reverseJsonKey(jsonResponse);
                                    jsonObject.put("data", jsonResponse);

                                    //SetSyncToServer
                                    MixpanelEvents.setSyncToServerSaveEventApi(jsonObject);

                                    Log.d(Common.LOG_TAG, "saveEventLog-->Reversed Response: " + jsonResponse.toString());
                                    boolean status = pushToTemp(jsonResponse);
                                    Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                                    appController.getPrefManager().update("lastEvent", 0L);
                                    appController.getPrefManager().update("lastLogTime", 0L);

                                    // The next row is chained only when this reply was stored in
                                    // the temp table and more rows remain.
                                    boolean isNextEventLogAvailable = isNextEventLogAvailable();
                                    if (status && isNextEventLogAvailable) {
                                        pushNextEventLog();
                                    }
                                    if (status) {
                                        //update violation flags
                                        updateViolationLog(jsonResponse.getLong("eventSeqId"));
                                    }
                                    if (appController.getCurrentActivity() instanceof DashboardActivity) {
                                        ((DashboardActivity) appController.getCurrentActivity()).updateGraph();
                                    }
                                } else {
                                    // A non-200 reply releases the state and the row's stamp but
                                    // does not move the row to the error table, so it stays
                                    // pending.
                                    Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                                    appController.getPrefManager().update("lastEvent", 0L);
                                    appController.getPrefManager().update("lastLogTime", 0L);
                                    // A missing "61" key throws here and is handled by the catch
                                    // at the end of onResponse.
                                    pushLogDbHelper.removeLastTimeStamp(finalJson.getString("61"));
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("syncSuccess", false);
                                    try {
                                        if (response != null) {
                                            jsonObject.put("responseCode", response.code());
                                        }
                                        if (response.body() != null) {
                                            // The raw reply text is kept for the error report.
                                            String responseData = new String(response.body().bytes());
                                            jsonObject.put("responseData", responseData);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    //SetSyncToServerError
                                    MixpanelEvents.setSyncToServerSaveEventApiError(jsonObject);
                                }
                            } catch (Exception e) {
                                ErrorLog.mErrorLog(e);
                                // A reply that cannot be read releases the state and the row.
                                Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                                pushLogDbHelper.removeLastTimeStamp(finalJson.optString("61"));
                            }
                            appController.updateDataSyncCallBacks(DataSyncTypes.EVENT);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d(Common.LOG_TAG + " Sync", "Error Push: " + t.getLocalizedMessage());
                            // The cause is also written to Volley's log, though the request itself
                            // went through Retrofit.
                            VolleyLog.e("Response Error", "VolleyError", t.getCause());

                            try {
                                //Fill MetaData params
                                //MixPanel
                                jsonObject.put("syncSuccess", false);
                                jsonObject.put("errorCause", t.getCause());
                                if (t.getMessage() != null) {
                                    jsonObject.put("errorMsg", t.getMessage());
                                }
                                if (t.getLocalizedMessage() != null) {
                                    jsonObject.put("errorLocalMsg", t.getLocalizedMessage());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //SetSyncToServerError
                            MixpanelEvents.setSyncToServerSaveEventApiError(jsonObject);

                            // Only these two message texts set the global status to "400"; other
                            // failures leave it unchanged.
                            if (t.getMessage() != null && (t.getMessage().contains("UnknownHostException") || t.getMessage().contains("ConnectException"))) {
                                AppController.status = "400";
                            }
                            try {
                                // Clears the stamp so the row can be sent again on a later push.
                                pushLogDbHelper.removeLastTimeStamp(finalJson.getString("61"));
                            } catch (JSONException e) {
                                ErrorLog.jErrorLog(e);
                            }
                            ErrorLog.mErrorLog(t);
                            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                        }
                    });

                    // Stamps the row once the call is queued; every failure path clears it again.
                    pushLogDbHelper.updateTimestamp(finalJson.getString("61"));
                } else {
                    Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
                }
            } else {
                Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "empty");
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
            // A failure while building the request, such as an invalid recordOrigin, moves the row
            // to the error table.
            if (json != null) pushToError(json);
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
        }
    }

    public void sendUpdateLog() {
        // Update events use their own state string, so they can run alongside the new-event chain.
        Common.pushUpdateEventLog = CommonKt.Companion.updateSyncStat(Common.pushUpdateEventLog, "false");
        try {
            PushLogDbHelper pushLogDbHelper = new PushLogDbHelper(appController);
            // Next row waiting to be sent as an update; null leads to the "empty" branch.
            JSONObject json = pushLogDbHelper.getUpdateEventLog();
            if (json != null) {
                String url = Configurations.API_PATH + "v8/updateEvent";
                Log.d(Common.LOG_TAG, url);
                Log.d(Common.LOG_TAG, url + "-->Request: " + json.toString());

                // Sends the row unchanged; unlike sendLog, no keys are renamed or minimized.
                Call<ResponseBody> updateEventCall = getEventPushInterface().updateEventV8(appController.getPrefManager().get("uuid", ""),
                        appController.getPrefManager().get("authToken", ""), "YOUR_API_KEY", json);
                //Fill MetaData params, in this send's own object
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("queryParameters", "");
                jsonObject.put("url", url);
                jsonObject.put("APIName", "updateEvent");
                updateEventCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        // The global status takes the HTTP code of every reply.
                        AppController.status = String.valueOf(response.code());
                        Log.d(Common.LOG_TAG, url + "-->Response: " + response.toString());
                        try {
                            // A 200 HTTP code only means the reply arrived; the code inside the
                            // body decides whether the update was accepted.
                            if (response.code() == 200) {
                                try {
                                    jsonObject.put("syncSuccess", true);
                                    jsonObject.put("syncError", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //SetSyncToServer
                                MixpanelEvents.setSyncToServer(jsonObject);
                                // This local object hides the metadata one and holds the parsed
                                // reply; it stays empty when the body is missing or not a JSON
                                // object.
                                JSONObject jsonObject = new JSONObject();
                                if (response.body() != null) {
                                    String responseData = new String(response.body().bytes());
                                    Log.d(Common.LOG_TAG, url + "-->Response: " + responseData);
                                    // Only text wrapped in braces is parsed; a plain reply such as
                                    // "OK" leaves the object empty, so nothing below is stored.
                                    if (responseData.startsWith("{") && responseData.endsWith("}")) {
                                        try {
                                            jsonObject = new JSONObject(responseData);
                                        } catch (JSONException e) {
                                            ErrorLog.jErrorLog(e);
                                        }
                                    }
                                }
                                if (jsonObject.has("code")) {
                                    // data arrives as a JSON string and is parsed separately; a
                                    // reply without it throws into the outer catch.
                                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                    if (jsonObject.getString("code").equals("200")) {
                                        // A minimal temp record that uses the server id for both
                                        // eventSeqTempId and eventSeqId.
                                        jsonObject = new JSONObject();
                                        jsonObject.put("eventSeqTempId", jsonData.get("id"));
                                        jsonObject.put("eventSeqId", jsonData.get("id"));
                                        boolean status = pushToTemp(jsonObject);
                                        Log.d(Common.LOG_TAG, url + "-->update Status: " + status);
                                    } else {
                                        if (jsonObject.has("message")) {
                                            // Only this exact message text sets the row back to
                                            // "pending"; any other refusal leaves the row's status
                                            // unchanged.
                                            if (jsonObject.getString("message").equals("Event Log doesn't exist")) {
                                                pushLogDbHelper.updateStatus(json.getString("eventSeqId"), "pending");
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A non-200 HTTP reply only clears the row's stamp, so the row can
                                // be sent again.
                                pushLogDbHelper.removeLastTimeStamp(json.getString("eventSeqId"));
                            }

                            // The state is reopened and the chain goes on after any readable
                            // reply; an exception skips both and leaves the state at "false".
                            resetUpdateEventLogFlag();
                            if (isNextUpdateEventLogAvailable()) {
                                pushNextUpdateEventLog();
                            }
                        } catch (Exception e) {
                            ErrorLog.mErrorLog(e);
                        }
                        appController.updateDataSyncCallBacks(DataSyncTypes.EVENT);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d(Common.LOG_TAG + " Sync", "Error Push: " + t.getLocalizedMessage());
                        VolleyLog.e("Response Error", "VolleyError", t.getCause());
                        try {
                            //Fill MetaData params
                            //MixPanel
                            jsonObject.put("syncSuccess", false);
                            jsonObject.put("syncError", t.getCause());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //SetSyncToServer
                        MixpanelEvents.setSyncToServer(jsonObject);
                        // Only these three connection failures clear the row's stamp; other
                        // failures leave it stamped.
                        if (t.getMessage() != null && (t.getMessage().contains("UnknownHostException") || t.getMessage().contains("ConnectException") || t.getMessage().contains("Timeout"))) {
                            AppController.status = "400";
                            try {
                                pushLogDbHelper.removeLastTimeStamp(json.getString("eventSeqId"));
                            } catch (JSONException e) {
                                ErrorLog.jErrorLog(e);
                            }
                        }
                        ErrorLog.mErrorLog(t);
                        // The state is reopened after every failure, but no next row is chained
                        // from here.
                        resetUpdateEventLogFlag();
                    }
                });
                // Stamps the row and records when it was sent; pushNextUpdateEventLog uses that
                // time to detect a send that never returned.
                pushLogDbHelper.updateTimestamp(json.getString("eventSeqId"));
                Common.pushedUpdateEventLogTime = System.currentTimeMillis();
            } else {
                Common.pushUpdateEventLog = CommonKt.Companion.updateSyncStat(Common.pushUpdateEventLog, "empty");
            }
        } catch (Exception e) {
            // An exception before the call is queued leaves the state at "false"; if
            // pushedUpdateEventLogTime is still 0 from a reset, the next pushNextUpdateEventLog
            // sees a gap far over 60000 ms and reopens it.
            ErrorLog.mErrorLog(e);
        }
    }

    /**
     * Reopens the update chain and zeroes both update timers, so the 60000 ms stale check in
     * pushNextUpdateEventLog always passes right after.
     */
    private void resetUpdateEventLogFlag() {
        Common.pushUpdateEventLog = CommonKt.Companion.updateSyncStat(Common.pushUpdateEventLog, "true");
        Common.pushLastUpdateEventLog = 0;
        Common.pushedUpdateEventLogTime = 0;
    }

    /**
     * @param json pass only event log data according to temp format
     */
    private boolean pushToTemp(JSONObject json) {
        boolean status = false;
        try {
            PushLogDbHelper pushLogDbHelper = new PushLogDbHelper(appController);
            // True only when the helper reports a positive count; a count of 0 or an exception
            // gives false.
            if (pushLogDbHelper.pushToTemp(json) > 0) {
                status = true;
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
        return status;
    }

    /**
     * @param json event log data to store as a sync error
     */
    private boolean pushToError(JSONObject json) {
        boolean status = false;
        try {
            PushLogDbHelper pushLogDbHelper = new PushLogDbHelper(appController);
            // Same result rule as pushToTemp: true only for a positive count from the helper.
            if (pushLogDbHelper.pushToError(json) > 0) {
                status = true;
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
        return status;
    }

    /**
     * Volley failure handler; it repeats the cleanup of the Retrofit failure paths except for
     * clearing the row's stamp.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            // An HTTP 401 opens the token-expired dialog, but only while an activity is in front.
            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (appController != null && appController.getCurrentActivity() != null) {
                    CommonKt.showTokenExpiredDialog(appController);
                }
            }
        }
        Log.d(Common.LOG_TAG + " Sync", "Error Push: " + error.getLocalizedMessage());
        VolleyLog.e("Response Error", "VolleyError", error.getCause());
        // Only these two message texts set the global status to "400".
        if (error.getMessage() != null && (error.getMessage().contains("UnknownHostException") || error.getMessage().contains("ConnectException"))) {
            AppController.status = "400";
        }
        ErrorLog.mErrorLog(error);
        // Reopens the push state so the next call to pushNextEventLog can send again.
        Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
    }

    @Override
    public void onResponse(Object response) {
        // Set to "200" without checking a code, because Volley calls this only on success.
        AppController.status = "200";
        //Check for success response
        try {
            JSONObject jsonResponse = new JSONObject(String.valueOf(response));

            Log.d(Common.LOG_TAG, "saveEventLog-->Minimized Response: " + jsonResponse.toString());

            jsonResponse = JsonKeysV6.reverseJsonKey(jsonResponse);

            Log.d(Common.LOG_TAG, "saveEventLog-->Reversed Response: " + jsonResponse.toString());
            boolean status = pushToTemp(jsonResponse);
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
            appController.getPrefManager().update("lastEvent", 0L);
            appController.getPrefManager().update("lastLogTime", 0L);
            boolean isNextEventLogAvailable = isNextEventLogAvailable();
            // Chains only when the reply was stored and rows remain, as in sendLog.
            if (status && isNextEventLogAvailable) {
                pushNextEventLog();
            }
            if (status) {
                //update violation flags
                updateViolationLog(jsonResponse.getLong("eventSeqId"));
            }
            if (appController.getCurrentActivity() instanceof DashboardActivity) {
                ((DashboardActivity) appController.getCurrentActivity()).updateGraph();
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
    }

    /**
     * Marks the duty node that matches a synced event, so violation analysis knows the event was
     * pushed.
     */
    private void updateViolationLog(long eventSeqId) {
        PushLogDbHelper pushLogDbHelper = new PushLogDbHelper(appController);
        // Both lookups use the local row for this id; the start time is matched against the nodes'
        // start times.
        int eventType = pushLogDbHelper.getEventDutyTypeById(eventSeqId);
        long startTime = pushLogDbHelper.getEventHTTimeById(eventSeqId);
        // Only events of duty type 1 are matched; other types leave the list unchanged.
        if (eventType == 1) {
            DutyLogList.DutyLog head = appController.getVc().getAnalysis().getDutyLogList().getHead();
            // Walks the linked list from its head and stops at the first node whose start time
            // equals the event's.
            while (head != null) {
                if (head.getStartTime() == startTime) {
                    // The first extras slot is replaced with "complete" only when extras already
                    // holds an entry; an empty list stays empty.
                    if (head.getExtras().size() > 0) {
                        head.getExtras().remove(0);
                        head.getExtras().add(0, "complete");
                    }
                    break;
                }
                head = head.getNextNode();
            }
        }
    }

    public void getDriverDutyForDateRange(String userId, final String companyId,
                                          final boolean restartApp, Boolean shouldCleanSyncedData) {

        // Element 2 of the current stack trace supplies the method name shown in the log line.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);

        //Get Date Ranges - Current date and - 14 days from current date
        final Calendar calendar = Calendar.getInstance();
        // Shifts the clock by the home terminal offset and the general offset so that the dates
        // are taken on the terminal's local day.
        calendar.setTimeInMillis(calendar.getTimeInMillis()
                + Calculation.getHomeTerminalOffset(appController)
                + Calculation.getOffSet()
        );

        // toDate is the shifted current day, in yyyy-MM-dd form.
        final String toDate = Calculation.convertDateToString(calendar, "yyyy-MM-dd");

        //subtract 14 days
        calendar.add(Calendar.DAY_OF_MONTH, -14);
        final String fromDate = Calculation.convertDateToString(calendar, "yyyy-MM-dd");
        final long started = System.currentTimeMillis(); // rows synced from now on are kept by the clean-up

        appController.compositeDisposable.add(appController.repository.getDriverDutyForDateRange(fromDate, toDate)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // A reply with any code other than 200 is ignored, leaving local data
                    // unchanged.
                    if (response.getCode() == 200) {
                        if (response.getData().size() > 0) {
                            // The first list is handed on and merged with the event-type download
                            // before anything is saved.
                            callGetDriverDutyForDateRangeByEventTypesApi(response.getData(), fromDate, toDate, restartApp, shouldCleanSyncedData, started);

                        } else {
                            Log.d(Common.LOG_TAG, "List Not Available!");
                            // No duty history on the server: the default automatic events are
                            // created locally instead.
                            addDutyStatusAndMOD();
                        }
                    }
                }, e -> {
                    // A download error is only logged; nothing is saved and no defaults are
                    // inserted.
                    ErrorLog.mErrorLog(e);
                    Log.e("DEBUG", "getDriverDutyForDay: error:" + e.getLocalizedMessage());
                }
                )
        );
    }

    /**
     * Appends the second list into the first list passed in. It clears the rows synced before the
     * pull started first when asked, then saves everything. startFresh rebuilds through resetVC; otherwise violations
     * are recomputed on the app handler.
     */
    private void callGetDriverDutyForDateRangeByEventTypesApi(List<GetDriverDutyForDayPojo> firstDataResponse, final String fromDate, final String toDate,
                                                              final boolean startFresh, Boolean isClearData, long started) {
        // Second download for the same date range; both lists are saved together in one call
        // below.
        appController.compositeDisposable.add(appController.repository.getDriverDutyForDateRangeByEventTypes(fromDate, toDate)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getCode() == 200) {
                        if (response.getData().size() > 0) {
                            // The second list is added into the first list object itself, which is
                            // then saved as a whole.
                            firstDataResponse.addAll(response.getData());
                        } else {
                            Log.d(Common.LOG_TAG, "List Not Available!");
                        }
                        EventDbHandler eventDbHandler = new EventDbHandler(appController);
                        if (isClearData)
                            eventDbHandler.clearSyncedData(started);
                        eventDbHandler.saveEventInfoV11(firstDataResponse);
                        // The stored flag is one less than the first value of the last duty
                        // status.
                        DosTouchListener.dutyStatusFlag = eventDbHandler.getLastDutyStatus()[0] - 1;

                        if (startFresh) {
                            // A fresh start rebuilds the violation state; otherwise the violation
                            // log set is recomputed on the app handler.
                            appController.resetVC();
                        } else {
                            appController.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    appController.updateLogSetForViolation(-1L, null);
                                }
                            });
                        }
                    }
                }, e -> {
                    ErrorLog.mErrorLog(e);
                    Log.e("DEBUG", "getDriverDutyForDateRangeByEventTypes: error:" + e.getLocalizedMessage());
                }
                )
        );
    }

    /**
     * Creates the starting events for a driver with no history, chosen from the first entry of the
     * stored modStatus.
     */
    private void addDutyStatusAndMOD() {
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        JSONObject driverDetails = appController.getDriverDetails();
        if (driverDetails != null && driverDetails.has("modStatus")) {
            String modStatus;
            try {
                // A value that cannot be read falls back to "0", the default mode.
                modStatus = driverDetails.getString("modStatus");
            } catch (Exception e) {
                ErrorLog.mErrorLog(e);
                modStatus = "0";
            }
            // Only the first comma-separated entry counts; for example, "2,1" selects mode 2.
            String[] modStatusArray = modStatus.split(",");
            // "0" inserts a default automatic event and "1" a personal automatic one, each
            // followed by off-duty, and both set dutyStatusFlag to 0.
            if (modStatusArray[0].equals("0") || modStatusArray[0].equals("1")) {
                insertLog(modStatusArray[0].equals("0") ? EventType.DefaultAutomatic : EventType.PersonalAutomatic);
                insertLog(EventType.OffDutyAutomatic);
                DosTouchListener.modStatusFlag = modStatusArray[0].equals("0") ? 0 : 1;
                DosTouchListener.dutyStatusFlag = 0;
            }
            // "2" inserts yard moves followed by on-duty not driving and sets dutyStatusFlag to 3;
            // any other first entry inserts nothing.
            if (modStatusArray[0].equals("2")) {
                insertLog(EventType.YardMovesAutomatic);
                insertLog(EventType.OdNotDrivingAutomatic);
                DosTouchListener.modStatusFlag = 2;
                DosTouchListener.dutyStatusFlag = 3;
            }
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Records one automatic event of the given type from the driver details, then recomputes
     * violations for it.
     */
    private void insertLog(EventType type) {
        JSONObject json = appController.getDriverDetails();
        try {
            // Ensures an empty eventComments key exists before the driver details are used as
            // event readings.
            if (!json.has("eventComments")) {
                json.put("eventComments", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appController.getStEventDutyStatusEds().setOtherReadings(json, type);
        // Readings are set before initEventEds, which creates the event from them.
        appController.getStEventDutyStatusEds().initEventEds();
        appController.updateLogSetForViolation(-1L, null);
    }


    /**
     * Builds the Retrofit interface on first use and keeps it in the field for later calls.
     */
    private EventPushInterface getEventPushInterface() {
        if (eventPushInterface == null) {
            eventPushInterface = ApiClient.INSTANCE.getClient(appController.getApplicationContext()).create(EventPushInterface.class);

        }
        return eventPushInterface;
    }

    public boolean isNextEventLogAvailable() {
        // Counts rows still waiting to be pushed.
        boolean status = (new PushLogDbHelper(appController).getRemainingSyncCount() > 0);
        // No rows left marks the state "empty"; when rows remain, the state is set to "true"
        // unless a send is still marked "false".
        if (!status) {
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "empty");
        } else if (!Common.pushEventLog.endsWith("false")) {
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
        }
        return status;
    }

    /**
     * Counts pending "update" rows and writes the update state, pushUpdateEventLog, the way
     * isNextEventLogAvailable writes pushEventLog.
     */
    public boolean isNextUpdateEventLogAvailable() {
        // Same rule as isNextEventLogAvailable, but it counts only rows of the "update" kind.
        boolean status = (new PushLogDbHelper(appController).getRemainingSyncCount("update") > 0);
        if (!status) {
            Common.pushUpdateEventLog = CommonKt.Companion.updateSyncStat(Common.pushUpdateEventLog, "empty");
        } else if (!Common.pushUpdateEventLog.endsWith("false")) {
            Common.pushUpdateEventLog = CommonKt.Companion.updateSyncStat(Common.pushUpdateEventLog, "true");
        }
        return status;
    }

    public void pushNextEventLog() {
        Log.d(Common.LOG_TAG + " Sync", "pushNextEventLog Push status: " + Common.pushEventLog);
        // When rows remain after an "empty" state, the state is reopened and pushedEventLogTime is
        // zeroed so the duplicate guard lets the next row through.
        if (!isNextEventLogAvailable()) {
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "empty");
        } else if (Common.pushEventLog.endsWith("empty")) {
            Common.pushEventLog = CommonKt.Companion.updateSyncStat(Common.pushEventLog, "true");
            Common.pushedEventLogTime = 0;
        }
        // A send starts only when pushing is enabled and the state is exactly "true".
        if (Configurations.pushData && Common.pushEventLog.equals("true")) {
            Log.i(Common.LOG_TAG + " Sync", "push event log start");
            // Sets "false" directly, so a second call before the send finishes does not start
            // another one.
            Common.pushEventLog = "false";

            // The preference defaults to false, which selects the v11 path.
            if (!appController.getPrefManager().get("ENABLE_OLD_VERSION_SAVE_EVENT_LOG ", false)) {
                sendLogV11();
            } else {
                sendLog();
            }
        } else if (Common.pushEventLog.endsWith("empty")) {
            Log.i(Common.LOG_TAG, "Event Log Sync complete");
        }
    }

    public void pushNextUpdateEventLog() {
        Log.d(Common.LOG_TAG + " Sync", "pushNextUpdateEventLog Push status: " + Common.pushUpdateEventLog);
        // Same reopening as pushNextEventLog, but the update timers are cleared through
        // resetUpdateEventLogFlag.
        if (!isNextUpdateEventLogAvailable()) {
            Common.pushUpdateEventLog = CommonKt.Companion.updateSyncStat(Common.pushUpdateEventLog, "empty");
        } else if (Common.pushUpdateEventLog.endsWith("empty")) {
            resetUpdateEventLogFlag();
        }
        // Stale send guard: a state left at "false" for over 60000 ms is reopened; for example, 70
        // s after the last update send the flag resets and a new send can start.
        if (Common.pushUpdateEventLog.equals("false") && System.currentTimeMillis() - Common.pushedUpdateEventLogTime > 60000L) {
            resetUpdateEventLogFlag();
        }

        if (Configurations.pushData && Common.pushUpdateEventLog.equals("true")) {
            Log.i(Common.LOG_TAG + " Sync", "push event log start");
            // Claims the update state before sending, so another call does not send at the same
            // time.
            Common.pushUpdateEventLog = "false";
            sendUpdateLog();
        } else if (Common.pushUpdateEventLog.endsWith("empty")) {
            Log.i(Common.LOG_TAG, "Event Log Sync complete");
            // Once the update chain has no rows left, the error logs are reset.
            pushNextErrorLog();
        }
    }

    public void pushNextErrorLog() {
        // Delegates to resetErrorLogs in the Kotlin database helper.
        EventDbHandlerKt eventDbHandlerKt = new EventDbHandlerKt(appController);
        eventDbHandlerKt.resetErrorLogs();
    }


    public void getEventByIdFromServer(Long eventSeqId) {
        // A null id makes no request.
        if (eventSeqId != null) {
            appController.compositeDisposable.add(appController.repository.getEventById(String.valueOf(eventSeqId))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        if (response.getCode() == 200) {
                            List<GetDriverDutyForDayPojo> dataResponse = response.getData();
                            EventDbHandler eventDbHandler = new EventDbHandler(appController);
                            // Only a 200 reply with a non-null list is saved; an empty list passes
                            // to the save call unchanged.
                            if (dataResponse != null) {
                                eventDbHandler.saveEventInfoV11(dataResponse);
                            }
                        }
                    }, e -> {
                                ErrorLog.mErrorLog(e);
                                // A failed fetch also reopens the update chain and zeroes its
                                // timers.
                                resetUpdateEventLogFlag();
                            }
                    )
            );
        }
    }
}
