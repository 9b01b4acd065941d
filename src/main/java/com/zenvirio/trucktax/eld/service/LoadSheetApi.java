/*
 * Fetches the logged-in driver's load sheets and caches each one as a row of the load_sheet table,
 * keyed by the sheet's id and holding its full JSON. The request goes out through ServiceRequests
 * with no error callback, so a failed call is only logged and leaves the table unchanged.
 */
package com.zenvirio.trucktax.eld.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.db.loadSheet.handler.LoadSheetHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The driver's load sheets (shipping documents) from the server.
 */
public class LoadSheetApi {

    private final AppController appController;

    public LoadSheetApi(AppController appController) {
        this.appController = appController;
    }

    /**
     * GET v11/LoadSheet/getLoadSheetList?userId=; each sheet of data is stored in load_sheet under
     * its loadId as already synced.
     */
    public void getLatestShipperDetails() {
        // With no driver details the userId is empty, and the request still goes out.
        String userId = appController.getDriverDetails() == null ? "" : appController.getDriverDetails().optString("userId");
        String url = Configurations.API_V11_PATH + "v11/LoadSheet/getLoadSheetList?userId=" + userId;
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> {
                    Log.d(Common.LOG_TAG, url + "-->Response: " + response);
                    JSONArray sheets = ServiceRequests.dataList(response);
                    SQLiteDatabase db = new LoadSheetHandler(appController).getWritableDatabase();
                    for (int i = 0; i < sheets.length(); i++) {
                        JSONObject sheet = sheets.optJSONObject(i);
                        if (sheet == null) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        // loadId is used first, then id, then 0. For example, {"id":7} is stored
                        // as 7, and a sheet with neither field lands on id 0. A sheet fetched
                        // again replaces its row through CONFLICT_REPLACE rather than adding a
                        // second one.
                        values.put("id", sheet.optLong("loadId", sheet.optLong("id")));
                        values.put("data", sheet.toString());
                        values.put("syncStatus", "complete");
                        db.insertWithOnConflict("load_sheet", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }, null), "getLatestShipperDetails");
    }
}
