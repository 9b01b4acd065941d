/*
 * Sends one pending request from the OtherAPIDbHelper queue to the server and records how it went,
 * either through the app repository with RxJava (sendLogV11) or as a Volley JSON POST (sendLog).
 * Both methods read a stored row with id, request and parameters, and post the parameters to the
 * endpoint named by request. On a reply they mark the row "complete" or "error", report the
 * outcome to Mixpanel through the shared jsonObject, update Common.pushOtherApi and call
 * appController.pushNextOtherAPI, so rows are sent one after another. A connectivity failure sets
 * AppController.status to "400", leaves the row unmarked and stops the chain. Other failures mark
 * the row "error" and move on to the next row.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenvirio.trucktax.eld.plus.framework.constants.JsonKeysV6;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.dbHelper.OtherAPIDbHelper;
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class OtherAPIService {
    private final AppController appController;
    private final String className = getClass().getSimpleName();
    /**
     * Mixpanel payload shared by every call on this instance. sendLog fills in the url, headers
     * and API name, while sendLogV11 only writes syncSuccess and syncError, so a V11 report
     * carries whatever earlier calls left in the object.
     */
    private JSONObject jsonObject = new JSONObject();

    public OtherAPIService(AppController appController) {
        this.appController = appController;
    }

    /**
     * The response and error handlers run on the main thread because of observeOn, and between
     * them they decide whether the next queued request is pushed.
     */
    public void sendLogV11() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        OtherAPIDbHelper otherAPIDbHelper = new OtherAPIDbHelper(appController);
        JSONObject object = otherAPIDbHelper.getOtherAPIData();
        // The attempt time is stamped before the null check, so an empty queue still updates
        // pushLastOtherApi. Unlike sendLog, nothing else happens in that case and pushOtherApi is
        // not set to "empty".
        Common.pushLastOtherApi = System.currentTimeMillis();
        if (object != null) {
            int id;
            String requestMethod;
            JSONObject jsonReq;


            try {
                // A row that lacks id, request or parameters, or whose parameters are not a JSON
                // object, throws here and lands in the outer catch, so nothing is sent and the row
                // keeps its status.
                id = object.getInt("id");
                requestMethod = object.getString("request");
                Log.d(Common.LOG_TAG, requestMethod + "-->Old Request: " + object.getString("parameters"));
                jsonReq = new JSONObject(object.getString("parameters"));

                // Create the request body
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                // The parameters are sent exactly as stored, without the key minimization that
                // sendLog applies.
                RequestBody requestBody = RequestBody.create(jsonReq.toString(), mediaType);

                // Adding the subscription to compositeDisposable lets the controller dispose it
                // together with its others, and subscribeOn runs the network call on the IO
                // scheduler.
                appController.compositeDisposable.add(
                        appController.repository.getOtherAPI(requestMethod, requestBody)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(apiResponse -> {
                                    Gson gson = new Gson();
                                    // Gson turns the response data back into JSON text so that it
                                    // can be checked with org.json below.
                                    String jsonString = gson.toJson(apiResponse.getData());

                                    // Data that is null or an array reads as an empty object.
                                    JSONObject jsonObject = new JSONObject(jsonString.startsWith("{") ? jsonString : "{}");
                                    try {
                                        try {
                                            this.jsonObject.put("syncSuccess", true);
                                            this.jsonObject.put("syncError", "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        MixpanelEvents.setSyncToServer(this.jsonObject);
                                        Log.d(Common.LOG_TAG, requestMethod + "-->Minimized Response: " + jsonString);
                                        Log.d(Common.LOG_TAG, requestMethod + "-->Reversed Response: " + jsonString);
                                        Log.d(Common.LOG_TAG + " Sync", jsonString);

                                        boolean success;
                                        // Only the rule-update endpoint looks at the body. A
                                        // status of 3 gives "complete", while a status of 0, a
                                        // negative status or a missing status key gives "error".
                                        // Every other endpoint treats any successful reply as
                                        // complete.
                                        switch (requestMethod) {
                                            case "v11/Eld/updateRuleByDriver":
                                                success = jsonObject.has("status") && jsonObject.getLong("status") > 0;
                                                break;

                                            default:
                                                success = true;
                                        }
                                        otherAPIDbHelper.updateLog(id,
                                                success ? "complete" : "error");
                                        // If status is present but not numeric, getLong throws and
                                        // the row keeps its status, but the catch below still
                                        // updates the sync stat and the chain continues.
                                        Common.pushOtherApi = CommonKt.Companion.updateSyncStat(Common.pushOtherApi, "true");
                                    } catch (JSONException e) {
                                        ErrorLog.mErrorLog(e);
                                        Common.pushOtherApi = CommonKt.Companion.updateSyncStat(Common.pushOtherApi, "true");
                                    }

                                    // Reached after every successful reply, including a parse
                                    // failure, so the queue keeps draining one row at a time.
                                    appController.pushNextOtherAPI();
                                }, throwable -> {
                                    try {
                                        // Network failures are not HTTP errors
                                        HttpException error = throwable instanceof HttpException
                                                ? (HttpException) throwable : null;

                                        // A 401 shows the token-expired dialog only when the
                                        // controller has a current activity, and the row is then
                                        // still handled like any other error.
                                        if (error != null && error.code() == 401) {
                                            if (appController != null && appController.getCurrentActivity() != null) {
                                                CommonKt.showTokenExpiredDialog(appController);
                                            }
                                        }
                                        try {
                                            this.jsonObject.put("syncSuccess", false);
                                            this.jsonObject.put("syncError", throwable);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        MixpanelEvents.setSyncToServer(this.jsonObject);

                                        String methodName1 = Thread.currentThread().getStackTrace()[2].getMethodName();
                                        Log.i(Common.LOG_TAG + " Sync", Constants.LOG_ENTER + className + " - " + methodName1);
                                        Log.d(Common.LOG_TAG + " Sync", "Error Push: " + throwable.getLocalizedMessage());
                                        VolleyLog.e("Response Error", "VolleyError", throwable.getCause());
                                        // Connectivity is judged from the message text. A message
                                        // containing "UnknownHostException" or "NoConnectionError"
                                        // sets status "400" and leaves the row as it was. Any
                                        // other failure, including one with a null message, clears
                                        // status and marks the row "error".
                                        if (throwable.getMessage() != null && (throwable.getMessage().contains("UnknownHostException") || throwable.getMessage().contains("NoConnectionError"))) {
                                            AppController.status = "400";
                                        } else {
                                            AppController.status = "";
                                            otherAPIDbHelper.updateLog(id, "error");
                                        }
                                        ErrorLog.mErrorLog(throwable);
                                        Common.pushOtherApi = CommonKt.Companion.updateSyncStat(
                                                Common.pushOtherApi, "true");
                                        // After a connectivity failure ("400") no further row is
                                        // pushed from here, so the chain stops until something
                                        // else calls a send method.
                                        if (!AppController.status.equals("400"))
                                            appController.pushNextOtherAPI();
                                        Log.i(Common.LOG_TAG + " Sync", Constants.LOG_EXIT + className + " - " + methodName);
                                        ErrorLog.mErrorLog(throwable);
                                        Log.e("DEBUG", "getRuleMasterList: error:"+throwable.getLocalizedMessage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In this Volley variant the keys of the stored parameters are minimized with JsonKeysV6
     * before the POST, and the response keys are reversed before being read. The URL is
     * Configurations.API_PATH followed by the stored request name, for example
     * "v6/updateRuleByDriver".
     */
    public void sendLog() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);

        OtherAPIDbHelper otherAPIDbHelper = new OtherAPIDbHelper(appController);

        JSONObject object = otherAPIDbHelper.getOtherAPIData();

        Common.pushLastOtherApi = System.currentTimeMillis();

        if (object != null) {
            int id;
            String requestMethod, url;
            JSONObject jsonReq;
            try {
                id = object.getInt("id");
                requestMethod = object.getString("request");

                url = Configurations.API_PATH + requestMethod;

                Log.d(Common.LOG_TAG, requestMethod + "-->Old Request: " + object.getString("parameters"));

                jsonReq = new JSONObject(object.getString("parameters"));


                try {
                    // From here on, object holds the minimized body that is posted below. If
                    // minimizing or building the Mixpanel fields throws, the row is marked "error"
                    // at once.
                    object = JsonKeysV6.minimizeJsonKey(jsonReq);

                    // These headers only describe the call for Mixpanel, so the auth token is left
                    // out. The real HTTP headers come from getHeaders below.
                    JSONObject headers = new JSONObject();
                    headers.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                    headers.put("TENANT_ID", "YOUR_TENANT_ID");

                    jsonObject.put("headers", headers);
                    jsonObject.put("httpMethod", Request.Method.POST);
                    jsonObject.put("queryParameters", "");
                    jsonObject.put("url", url);
                    jsonObject.put("APIName", requestMethod);
                } catch (Exception e) {
                    otherAPIDbHelper.updateLog(id, "error");
                }
                Log.d(Common.LOG_TAG, requestMethod + "-->Minimized Request: "
                        + object.toString());

                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        url, object,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    try {
                                        jsonObject.put("syncSuccess", true);
                                        jsonObject.put("syncError", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    MixpanelEvents.setSyncToServer(jsonObject);
                                    Log.d(Common.LOG_TAG, requestMethod + "-->Minimized Response: " + response.toString());
                                    // The status check below reads the reversed response, so it
                                    // uses the full key names.
                                    response = JsonKeysV6.reverseJsonKey(response);
                                    Log.d(Common.LOG_TAG, requestMethod + "-->Reversed Response: " + response.toString());
                                    Log.d(Common.LOG_TAG + " Sync", response.toString());

                                    boolean success;
                                    // Same rule as in sendLogV11, for the v6 rule-update endpoint:
                                    // a status above zero gives "complete", anything else gives
                                    // "error".
                                    switch (requestMethod) {
                                        case "v6/updateRuleByDriver":
                                            success = response.has("status") && response.getLong("status") > 0;
                                            break;

                                        default:
                                            success = true;
                                    }
                                    otherAPIDbHelper.updateLog(id,
                                            success ? "complete" : "error");
                                    Common.pushOtherApi = CommonKt.Companion.updateSyncStat(Common.pushOtherApi, "true");
                                } catch (JSONException e) {
                                    // Unlike sendLogV11, a JSONException here skips the
                                    // pushOtherApi update, though the next push still runs.
                                    ErrorLog.mErrorLog(e);
                                }
                                appController.pushNextOtherAPI();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null when no HTTP reply arrived, so only a real 401
                        // status opens the token-expired dialog.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            if (appController != null && appController.getCurrentActivity() != null) {
                                CommonKt.showTokenExpiredDialog(appController);
                            }
                        }

                        try {
                            jsonObject.put("syncSuccess", false);
                            jsonObject.put("syncError", error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        MixpanelEvents.setSyncToServer(jsonObject);

                        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                        Log.i(Common.LOG_TAG + " Sync", Constants.LOG_ENTER + className + " - " + methodName);
                        Log.d(Common.LOG_TAG + " Sync", "Error Push: " + error.getLocalizedMessage());
                        VolleyLog.e("Response Error", "VolleyError", error.getCause());
                        // Same connectivity rule as in sendLogV11: matching messages set "400" and
                        // leave the row unmarked, while all other errors mark it "error".
                        if (error.getMessage() != null && (error.getMessage().contains("UnknownHostException") || error.getMessage().contains("NoConnectionError"))) {
                            AppController.status = "400";
                        } else {
                            AppController.status = "";
                            otherAPIDbHelper.updateLog(id, "error");
                        }
                        ErrorLog.mErrorLog(error);
                        Common.pushOtherApi = CommonKt.Companion.updateSyncStat(
                                Common.pushOtherApi, "true");
                        if (!AppController.status.equals("400"))
                            appController.pushNextOtherAPI();
                        Log.i(Common.LOG_TAG + " Sync", Constants.LOG_EXIT + className + " - " + methodName);
                    }
                }) {


                    // Volley asks for these headers when it sends the request, so the uuid and
                    // auth token are read from preferences at send time. These are the headers the
                    // server receives.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();

                        headers.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                        headers.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                        headers.put("TENANT_ID", "YOUR_TENANT_ID");
                        Log.d("User-MAC->11: ", appController.getPrefManager().get("uuid", ""));
                        return headers;
                    }

                };

                // Adding request to request queue
                appController.addToRequestQueue(jsonObjReq, methodName);

            } catch (JSONException e) {
                ErrorLog.mErrorLog(e);
            }
        } else {
            // An empty queue records "empty" rather than "true" in the sync stat.
            Common.pushOtherApi = CommonKt.Companion.updateSyncStat(Common.pushOtherApi, "empty");
        }
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }
}
