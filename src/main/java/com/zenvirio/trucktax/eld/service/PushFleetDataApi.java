/*
 * Sends one pending fleet record from FleetHandler to the fleetInfoActions endpoint through Volley
 * with minimized keys, and applies the reply locally. sendLog builds and queues the request, or
 * sets the fleet sync stat to "empty" when nothing is pending. onResponse reverses the reply keys,
 * and for a "save" reply it stores the server id and sync status on the fleet row and then updates
 * the DVIR form status for that truck. Both callbacks share the jsonObject analytics payload and
 * set Common.pushFleetData; only success calls appController.checkNextFleetLog to continue.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.db.loadSheet.handler.FleetHandler;
import com.zenvirio.trucktax.eld.db.loadSheet.table.FleetDetails;
import com.zenvirio.trucktax.eld.dbHelper.DvirDbHelper;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFleetDataApi implements Response.Listener, Response.ErrorListener {
    String url;
    JsonObjectRequest request;
    private AppController appController;
    /**
     * Analytics payload shared by this instance's calls; its request fields are set in sendLog,
     * and the callbacks add sync results.
     */
    private JSONObject jsonObject =new JSONObject();

    public PushFleetDataApi(AppController appController) {
        this.appController = appController;
    }

    public void sendLog() {
        JSONObject requestJson = new FleetHandler(appController).getFleetDataForSync();
        // Stamped before the null check, so an attempt with nothing to send still updates the
        // time.
        Common.pushLastFleetData = System.currentTimeMillis();
        if (requestJson != null) {
            url = Configurations.API_PATH + "v10/fleetInfoActions";
            Log.d(Common.LOG_TAG, "2---->Request Data: URL " + url + "   " + requestJson);
            // Keys are shortened before sending; the server reply comes back shortened too and is
            // reversed in onResponse.
            requestJson = JsonKeysV6.minimizeJsonKey(requestJson);
            Log.d(Common.LOG_TAG, "2---->Request Data: URL " + url + "   " + requestJson);
            try {
                jsonObject.put("queryParameters", "");
                jsonObject.put("url", url);
                jsonObject.put("APIName", "fleetInfoActions");
            } catch (Exception e){
                e.printStackTrace();
            }
            request = new JsonObjectRequest(Request.Method.POST, url, requestJson, this, this) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                    params.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                    params.put("TENANT_ID", "YOUR_TENANT_ID");
                    return params;
                }


            };
            appController.addToRequestQueue(request, "sendLog");
        } else {
            Common.pushFleetData = CommonKt.Companion.updateSyncStat(Common.pushFleetData, "empty");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The 401 dialog is shown only when an HTTP reply exists and an activity is on screen.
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
        Log.d(Common.LOG_TAG, "v10/fleetInfoActions" + " -> onErrorResponse " + error.toString());
        // Status 400 is set only for host-lookup or connection failures.
        if (error.getMessage() != null && (error.getMessage().contains("UnknownHostException") || error.getMessage().contains("ConnectException"))) {
            AppController.status = "400";
        }
        ErrorLog.mErrorLog(error);
        // The stat is updated on failure, but checkNextFleetLog is not called, so the chain stops
        // here.
        Common.pushFleetData = CommonKt.Companion.updateSyncStat(Common.pushFleetData, "true");

    }

    @Override
    public void onResponse(Object response) {
        AppController.status = "200";
        try {
            jsonObject.put("syncSuccess", true);
            jsonObject.put("syncError", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MixpanelEvents.setSyncToServer(jsonObject);
        try {
            JSONObject responseJson = new JSONObject(String.valueOf(response));
            responseJson = JsonKeysV6.reverseJsonKey(responseJson);
            Log.d(Common.LOG_TAG, "3---->Response: " + responseJson);
            if (responseJson.has("type") && responseJson.getString("type") != null) {
                if (responseJson.getString("type").equals("save")) {
                    FleetHandler fleetHandler = new FleetHandler(appController);
                    // The sync status follows the returned id: for seqNo 12 and id 0 the row is
                    // marked "error", and for id 57 it is marked "complete".
                    boolean result = fleetHandler.updateFleetSyncStatus(responseJson.getLong("seqNo"), responseJson.getLong("id"), responseJson.getLong("id") > 0 ? "complete" : "error");
                    Log.d(Common.LOG_TAG, "4---->FleetUpdateStatus: " + result);
                    // The DVIR update runs only when the fleet row update reports success, and it
                    // looks the row up again by the server id.
                    if (result) {
                        FleetDetails fleetDetails = fleetHandler.getFleetDataByIdN(responseJson.getLong("id"));
                        DvirDbHelper dvirDbHelper = new DvirDbHelper(appController);
                        dvirDbHelper.updateDVIRFormSyncStatus(fleetDetails.getTruckNo());
                    }
                }
            }
            // Runs for every reply that parses, including non-save types, before the next fleet
            // record is checked.
            Common.pushFleetData = CommonKt.Companion.updateSyncStat(Common.pushFleetData, "true");
            appController.checkNextFleetLog();
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);

        }

    }


}
