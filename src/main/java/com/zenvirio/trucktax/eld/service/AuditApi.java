/*
 * Sends pending audit records to the server one at a time. sendLog takes one record as JSON from
 * AuditDbHandler, stamps it with the driver's user id and posts it through
 * appController.repository.saveAuditLogs. When the server answers, the record is marked complete
 * or error by its logSeq, Common.pushAuditLog is updated, and appController.pushNextAuditLog is
 * asked for the next record. The jsonObject field holds the request metadata that is reported to
 * MixpanelEvents in both outcomes.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.dbHelper.AuditDbHandler;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads pending audit logs through AuditDbHandler and sends them to the server.
 */
public class AuditApi {

    private final AppController appController;
    private final AuditDbHandler auditDbHandler;
    /**
     * Metadata for the Mixpanel sync event, kept for the life of this instance; each call
     * overwrites the same keys instead of starting a fresh object.
     */
    private JSONObject jsonObject = new JSONObject();

    public AuditApi(AppController appController) {
        this.appController = appController;
        this.auditDbHandler = new AuditDbHandler(appController);
    }

    /**
     * Getting log and send to server
     */
    public void sendLog() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + "AuditApi - " + methodName);
        JSONObject logs = auditDbHandler.getLog();
        if (logs != null) {
            try {
                // A driver-details object without userId throws out of sendLog as a
                // RuntimeException, before pushLastAuditLog or pushAuditLog are touched.
                Long userId = appController.getDriverDetails().getLong("userId");
                logs.put("createdBy", userId.toString());
                logs.put("userId", userId);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // Stamped on every call, including calls that find nothing to send, so it records the last
        // attempt rather than the last upload.
        Common.pushLastAuditLog = System.currentTimeMillis();
        if (logs != null) { //logs will be null if there are no logs to send
            String url = Configurations.API_V11_PATH + "V11/EventLog/saveAuditLogs";
            try {
                jsonObject.put("httpMethod", Request.Method.POST);
                jsonObject.put("queryParameters", "");
                jsonObject.put("url", url);
                jsonObject.put("APIName", "saveAuditLogs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.get("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(logs.toString(), mediaType);

            // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread)
            // delivers both callbacks on the main thread.
            appController.compositeDisposable.add(appController.repository.saveAuditLogs(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        try {
                            jsonObject.put("syncSuccess", true);
                            jsonObject.put("syncError", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MixpanelEvents.setSyncToServer(jsonObject);
                        if (response.getSuccess()) {
                            // logSeq is the key AuditDbHandler uses to find the row, so the sent
                            // record must still carry it.
                            auditDbHandler.updateSyncStat(logs.getLong("logSeq"), "complete");
                        } else {
                            auditDbHandler.updateSyncStat(logs.getLong("logSeq"), "error");
                        }
                        // "true" is written on any server answer, whether it reported success or
                        // not; only this branch continues the chain, so a transport error stops
                        // sending until sendLog is called again.
                        Common.pushAuditLog = CommonKt.Companion.updateSyncStat(Common.pushAuditLog, "true");
                        appController.pushNextAuditLog();
                    }, throwable -> {
                        try {
                            jsonObject.put("syncSuccess", false);
                            jsonObject.put("syncError", throwable.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MixpanelEvents.setSyncToServer(jsonObject);
                        Common.pushAuditLog = CommonKt.Companion.updateSyncStat(Common.pushAuditLog, "true");
                    })
            );
        } else {
            // "empty" tells callers there was no pending record, as opposed to "true" after an
            // attempt.
            Common.pushAuditLog = CommonKt.Companion.updateSyncStat(Common.pushAuditLog, "empty");
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + "AuditApi - " + methodName);
    }

}
