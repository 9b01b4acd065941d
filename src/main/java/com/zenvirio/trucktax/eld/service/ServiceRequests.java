package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.ErrorLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Volley request of the small services (LoginApi, LoadSheetApi, DvirApiLocal, ...): a JSON
 * request with the User-MAC, Auth_Token and TENANT_ID headers from preferences, whose errors are
 * logged and handed to onError (which may be null).
 */
final class ServiceRequests {

    private ServiceRequests() {
    }

    static JsonObjectRequest request(final AppController appController, int method, final String url, JSONObject body,
                                     Response.Listener<JSONObject> listener, final Runnable onError) {
        return new JsonObjectRequest(method, url, body, listener, error -> {
            Log.d(Common.LOG_TAG, url + "-->Error: " + error);
            ErrorLog.vErrorLog(error);
            if (onError != null) {
                onError.run();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                params.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                params.put("TENANT_ID", "YOUR_TENANT_ID");
                return params;
            }
        };
    }

    /** The reply's "data" list (an array, or a string holding one); empty when absent. */
    static JSONArray dataList(JSONObject response) {
        try {
            Object data = response.opt("data");
            if (data instanceof JSONArray) {
                return (JSONArray) data;
            }
            if (data instanceof String) {
                return new JSONArray((String) data);
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
        return new JSONArray();
    }
}
