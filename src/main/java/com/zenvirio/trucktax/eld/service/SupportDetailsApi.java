package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.dbHelper.SupportDetailsHelper;

import org.json.JSONObject;

/**
 * The carrier's support contact details from the server, kept by SupportDetailsHelper for the
 * help item.
 */
public class SupportDetailsApi {

    private final AppController appController;

    public SupportDetailsApi(AppController appController) {
        this.appController = appController;
    }

    /**
     * GET v11/Eld/getSupportDetails?version=: the details newer than version come in data, with
     * their own version; they replace the stored ones. No data leaves the stored details as they are.
     *
     * @param hasSupportInfo whether details are stored already (version is then theirs)
     */
    public void getSupportDetailsV11(boolean hasSupportInfo, String version) {
        String url = Configurations.API_V11_PATH + "v11/Eld/getSupportDetails?version=" + version;
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> {
                    Log.d(Common.LOG_TAG, url + "-->Response: " + response + " (stored: " + hasSupportInfo + ")");
                    JSONObject details = response.optJSONObject("data");
                    if (details != null) {
                        new SupportDetailsHelper(appController).saveSupportDetails(details,
                                response.optString("version", version));
                        // the help item shows once details are stored
                        if (appController.getCurrentActivity() != null) appController.getCurrentActivity().invalidateOptionsMenu();
                    }
                }, null), "getSupportDetailsV11");
    }
}
