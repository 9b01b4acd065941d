/*
 * Refreshes the local fleet from the server. getLatestFleetDetails queues a GET on AppController's
 * request queue, and on a reply with data it rewrites each listed vehicle in FleetHandler's fleet
 * table. It also collects the same vehicles as TractorTrailerEntity rows for the tractor-trailer
 * DAO, which RoomTractorTrailerDataSource reads for the selection screen by vehicleType.
 */
package com.zenvirio.trucktax.eld.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.db.loadSheet.handler.FleetHandler;
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's trucks and trailers from the server, kept in the fleet table and in the Room
 * TractorTrailer table.
 */
public class DvirApiLocal {

    private final AppController appController;

    public DvirApiLocal(AppController appController) {
        this.appController = appController;
    }

    /**
     * GET v11/Eld/getFleetList?companyId=; each truck or trailer of data replaces the stored one
     * with its id, as synced; in the TractorTrailer table too.
     *
     * @param clearSynced first drop the fleet rows that came from the server
     */
    public void getLatestFleetDetails(final boolean clearSynced) {
        // Without driver details the companyId parameter is empty, and the request is still sent.
        String companyId = appController.getDriverDetails() == null ? "" : appController.getDriverDetails().optString("companyId");
        String url = Configurations.API_V11_PATH + "v11/Eld/getFleetList?companyId=" + companyId;
        appController.addToRequestQueue(ServiceRequests.request(appController, Request.Method.GET, url, null,
                response -> {
                    Log.d(Common.LOG_TAG, url + "-->Response: " + response);
                    // A reply without data changes neither table, even when clearSynced is set,
                    // because the delete comes after this check.
                    if (!response.has("data")) {
                        return;
                    }
                    JSONArray fleet = ServiceRequests.dataList(response);
                    SQLiteDatabase db = new FleetHandler(appController).getWritableDatabase();
                    List<TractorTrailerEntity> tractorTrailers = new ArrayList<>();
                    // Only rows whose syncStatus is complete are dropped, and rows with any other
                    // status stay.
                    if (clearSynced) {
                        db.delete("fleet", "syncStatus = ?", new String[]{"complete"});
                    }
                    for (int i = 0; i < fleet.length(); i++) {
                        JSONObject item = fleet.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        // Deleting before inserting by id means a vehicle that is already stored,
                        // or listed twice, ends up as one row holding the latest data.
                        db.delete("fleet", "id = ?", new String[]{String.valueOf(item.optLong("id"))});
                        ContentValues values = new ContentValues();
                        values.put("id", item.optLong("id"));
                        values.put("truckNo", item.optString("truckNo", ""));
                        values.put("vin", item.optString("vin", ""));
                        values.put("type", item.optString("vehicleType", ""));
                        values.put("data", item.toString());
                        values.put("syncStatus", "complete");
                        values.put("createdAt", System.currentTimeMillis());
                        db.insert("fleet", null, values);
                        // The last two constructor arguments are always 0 and empty text.
                        tractorTrailers.add(new TractorTrailerEntity((int) item.optLong("id"), item.optString("truckNo", ""),
                                item.optString("vin", ""), item.optString("vehicleType", ""), 0, ""));
                    }
                    // Written once after the loop, so the DAO gets every vehicle of the reply in
                    // one addAll call. clearSynced does not clear this table.
                    DatabaseService.Companion.getInstance(appController).tractorTrailerDao().addAll(tractorTrailers);
                }, null), "getLatestFleetDetails");
    }
}
