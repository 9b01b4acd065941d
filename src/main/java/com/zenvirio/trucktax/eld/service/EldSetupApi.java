package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;

import org.json.JSONObject;

/**
 * The ELD set up for the driver on the server (device, fleet), handed to a callback.
 */
public class EldSetupApi {

    /** Told the setup the server holds (the reply's data), or that none could be had. */
    public interface EldSetupInfoCallback {
        void onSetupInfo(JSONObject setupInfo);

        void onSetupInfoError();
    }

    private final AppController appController;
    private final EldSetupInfoCallback callback;

    public EldSetupApi(AppController appController, EldSetupInfoCallback callback) {
        this.appController = appController;
        this.callback = callback;
    }

    /** GET v11/Eld/getEldSetupDetails?userId=. */
    public void getSetupDetails() {
        String userId = appController.getDriverDetails() == null ? "" : appController.getDriverDetails().optString("userId");
        String url = Configurations.API_V11_PATH + "v11/Eld/getEldSetupDetails?userId=" + userId;
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> {
                    Log.d(Common.LOG_TAG, url + "-->Response: " + response);
                    JSONObject data = response.optJSONObject("data");
                    if (response.optBoolean("success") && data != null) {
                        callback.onSetupInfo(data);
                    } else {
                        callback.onSetupInfoError();
                    }
                }, callback::onSetupInfoError), "getSetupDetails");
    }
}
