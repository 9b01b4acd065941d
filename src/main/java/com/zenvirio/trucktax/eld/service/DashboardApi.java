/*
 * Issues Volley requests for dashboard data, tagged in appController's request queue with the
 * caller's method name. getApiSsid posts a companyId and reads the ssidList array out of the
 * reply. getSpCategoryDetails posts a copy of the driver details and writes the returned
 * specialCategories into the live driver details as modStatus. Both requests use their own inline
 * success listeners and this instance as the error listener. That listener shows the token-expired
 * dialog on HTTP 401 and logs network failures by kind.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.ErrorLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default class to get the information for the Dashboard
 */
public class DashboardApi implements Response.Listener, Response.ErrorListener {

    private final String className = "DashboardApi";
    /**
     * Used in onErrorResponse to look up the localized error strings.
     */
    private DashboardActivity mActivity;
    private AppController appController;

    /**
     * @param activity current activity
     */
    public DashboardApi(DashboardActivity activity) {
        mActivity = activity;
        appController = ((AppController) activity.getApplication());
    }

    /**
     * Fetches the SSID list for the given company from the server.
     *
     * @param compId compId parameter
     * @throws JSONException error
     */
    public void getApiSsid(Integer compId) throws JSONException {
        // Used as the tag when the request is added to the queue.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // Define input parameters
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", compId);

        String url = Configurations.API_PATH + "v5/getSSIDByCompany";
        // An anonymous subclass is used so that getHeaders can add the device and auth headers to
        // this request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("JSON ", response.toString());
                        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                        try {
                            // A JSON null comes back from getString as the text "null", so it is
                            // filtered out before the value is parsed as an array.
                            if (response.has("ssidList") && !response.getString("ssidList").equals("null")) {
                                // The value is read as a string and parsed again, so a server
                                // string that holds array text is accepted as well as a real
                                // array.
                                final JSONArray ssidArray = new JSONArray(response.getString("ssidList"));
                                // An empty array is skipped, so no list is built.
                                if (ssidArray.length() > 0) {
                                    final ArrayList<String> ssidList = new ArrayList<String>();
                                    for (int i = 0; i < ssidArray.length(); i++) {
                                        String ssid = ssidArray.getString(i);
                                        // Logs the whole array on every pass, not the single item.
                                        Log.d(Common.LOG_TAG, ssidArray.toString());
                                        ssidList.add(ssid);
                                        Log.d(Common.LOG_TAG, "ssidList Size: " + ssidList.size());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or type error is only logged; the request counts as
                            // handled.
                            ErrorLog.mErrorLog(e);
                        }
                    }
                }, this) {
            @Override
            public Map<String, String> getHeaders() {
                // Uuid and authToken come from preferences and fall back to "" when they are not
                // stored; the tenant id is a fixed string.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("User-MAC", appController.getPrefManager().get("uuid", ""));
                params.put("Auth_Token", appController.getPrefManager().get("authToken", ""));
                params.put("TENANT_ID", "YOUR_TENANT_ID");
                Log.d("User-MAC->17: ", appController.getPrefManager().get("uuid", ""));
                return params;
            }
        };

        appController.addToRequestQueue(jsonObjectRequest, methodName);
    }


    @Override
    public void onResponse(Object response) {
        try {
            final JSONObject serverData = (JSONObject) response;
            Log.d(Common.LOG_TAG, serverData != null ? serverData.toString() : "null");
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            // The token-expired dialog appears only when there is an activity in front to host it.
            if (error.networkResponse.statusCode == 401 && appController != null && appController.getCurrentActivity() != null) {
                CommonKt.showTokenExpiredDialog(appController);
            }
        }
        ErrorLog.vErrorLog(error);
        String errorText = error.toString();
        // The error is classified by substring: ConnectException is reported as no network and
        // UnknownHostException as server not reachable; anything else gets a generic message.
        if (errorText.contains("java.net.ConnectException")) {
            Log.d(Common.LOG_TAG, "Dashboard API on error response!!!" + mActivity.getString(R.string.net_not_avail));
        } else if (errorText.contains("UnknownHostException")) {
            Log.d(Common.LOG_TAG, "Dashboard API on error response!!!" + mActivity.getString(R.string.ser_not_reach));
        } else {
            Log.d(Common.LOG_TAG, "Dashboard API on error response!!!");
        }
    }

    /**
     * Fetches the driver's special category and stores it in the driver details.
     */
    @Deprecated
    public void getSpCategoryDetails() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        String url = Configurations.API_PATH + "getDriverSpecialCategory";
        // If a JSONException occurs, spCateDetails is either null (copy failed) or lacks some
        // fields (lookup failed), and the request is still queued with it.
        JSONObject spCateDetails = null;
        try {
            // Copying through toString keeps the added keys out of the live driver details object.
            spCateDetails = new JSONObject(appController.getDriverDetails().toString());
            // The server expects the login id under the key userName and the company id as a
            // string.
            spCateDetails.put("userName", spCateDetails.getString("loginId"));
            spCateDetails.put("companyId", spCateDetails.getString("companyId"));
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, spCateDetails,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
                        try {
                            // Only a reply with a positive userId updates the stored modStatus;
                            // any other reply leaves it as it was.
                            if (response.has("userId") && response.getInt("userId") > 0) {
                                appController.getDriverDetails().put("modStatus", response.getString("specialCategories"));
                            }
                        } catch (Exception e) {
                            ErrorLog.mErrorLog(e);
                        }
                    }
                }, this);

        appController.addToRequestQueue(jsObjRequest, methodName);
    }

    @Deprecated
    private boolean checkSSID() {
        return false;
    }

    @Deprecated
    public void getTruckDetailsByUserId(final String userId) {
    }

    @Deprecated
    public void getVinDetails() {
    }


}
