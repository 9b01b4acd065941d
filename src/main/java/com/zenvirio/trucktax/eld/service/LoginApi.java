/*
 * Fetches the drivers of the logged-in driver's company through the v5 endpoint and stores them as
 * DriverEntity rows through the driver DAO. getDriverListByCompanyId builds the body from the
 * stored driver details and passes the reply's list to saveDrivers.
 * LoginApiNew.getDriverListFromV11 also uses saveDrivers for the v11 list.
 */
package com.zenvirio.trucktax.eld.service;

import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService;
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.DriverEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The older (v5) driver calls: the company's drivers, kept in the driver table that names a
 * co-driver in the log report.
 */
public class LoginApi {

    private final AppController appController;

    public LoginApi(AppController appController) {
        this.appController = appController;
    }

    /** POST v5/getDriverListByCompanyId {companyId}; the reply's driverList rows are stored. */
    public void getDriverListByCompanyId() {
        String url = Configurations.API_PATH + "v5/getDriverListByCompanyId";
        JSONObject body = new JSONObject();
        try {
            // getString throws when companyId is absent, and a null getDriverDetails() throws too.
            // Either way the error is logged and no request is sent.
            body.put("companyId", appController.getDriverDetails().getString("companyId"));
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
            return;
        }
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.POST, url, body,
                response -> {
                    Log.d(Common.LOG_TAG, url + "-->Response: " + response);
                    try {
                        Object list = response.opt("driverList");
                        // driverList may be an array or a string holding one, since toString of
                        // either parses back into a JSONArray. A string that is not an array
                        // throws and is only logged.
                        if (list != null && !JSONObject.NULL.equals(list)) {
                            saveDrivers(appController, new JSONArray(list.toString()));
                        }
                    } catch (JSONException e) {
                        ErrorLog.jErrorLog(e);
                    }
                }, null), "getDriverListByCompanyId");
    }

    /** Stores each driver ({userId, driverFirstName, driverLastName, loginId}) in the driver table, replacing the same id. */
    static void saveDrivers(AppController appController, JSONArray drivers) {
        List<DriverEntity> entities = new ArrayList<>();
        for (int i = 0; i < drivers.length(); i++) {
            JSONObject driver = drivers.optJSONObject(i);
            // Rows without a positive userId are dropped, so {userId: 0} or a missing userId never
            // reaches the table. Missing names and loginId become empty strings.
            if (driver == null || driver.optLong("userId") <= 0) {
                continue;
            }
            entities.add(new DriverEntity(driver.optLong("userId"), driver.optString("driverFirstName", ""),
                    driver.optString("driverLastName", ""), driver.optString("loginId", "")));
        }
        // All kept rows go to the DAO in one addAll call, which runs even when the list is empty.
        DatabaseService.Companion.getInstance(appController).driverDao().addAll(entities);
    }
}
