/*
 * Fetches the driver's inspection reports of the last eight days and writes each into dvir_form
 * with its full JSON, truck number and syncStatus complete. The listener is told only after the
 * rows are written, so it can read them from the table. On a failed request, ServiceRequests only
 * logs the error.
 */
package com.zenvirio.trucktax.eld.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.dbHelper.DvirDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The driver's vehicle inspection reports (DVIR) from the server, kept in dvir_form.
 */
public class PushDvirDataApi {

    private final AppController appController;

    public PushDvirDataApi(AppController appController) {
        this.appController = appController;
    }

    /**
     * GET v11/Dvir/getDvirReportFor8Days?userId=&companyId=: the reports of the last 8 days are
     * stored as synced, then the listener is told. A failed call does not reach the listener.
     *
     * @param clearSynced first drop the reports that came from the server
     */
    public void getDvirReportFor8Daysv11(String userId, String companyId, final DvirDbHelper.DvirSuccessListener listener,
                                         final boolean clearSynced) {
        // userId and companyId go into the URL as given, with no encoding.
        String url = Configurations.API_V11_PATH + "v11/Dvir/getDvirReportFor8Days?userId=" + userId + "&companyId=" + companyId;
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> {
                    Log.d(Common.LOG_TAG, url + "-->Response: " + response);
                    JSONArray reports = ServiceRequests.dataList(response);
                    SQLiteDatabase db = new DvirDbHelper(appController).getWritableDatabase();
                    // Only rows marked complete, the ones written here from the server, are
                    // deleted; rows with any other syncStatus stay.
                    if (clearSynced) {
                        db.delete("dvir_form", "syncStatus = ?", new String[]{"complete"});
                    }
                    for (int i = 0; i < reports.length(); i++) {
                        JSONObject report = reports.optJSONObject(i);
                        if (report == null) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put("truckNo", report.optString("truckNo", ""));
                        values.put("data", report.toString());
                        values.put("syncStatus", "complete");
                        // createdAt is the time the row was written on the device, not a time
                        // taken from the report.
                        values.put("createdAt", System.currentTimeMillis());
                        db.insert("dvir_form", null, values);
                    }
                    // The listener is called even when the reply held no reports, because an empty
                    // or missing data list just skips the loop.
                    if (listener != null) {
                        listener.onDvirSuccess();
                    }
                }, null), "getDvirReportFor8Daysv11");
    }
}
