package com.zenvirio.trucktax.eld.db.loadSheet.handler;

import android.content.ContentValues;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.db.loadSheet.table.FleetDetails;
import com.zenvirio.trucktax.eld.dbHelper.DbHelperBase;

import org.json.JSONObject;

/**
 * The carrier's trucks and trailers (table fleet): seqNo is the local id, id the server's once
 * uploaded.
 */
public class FleetHandler extends DbHelperBase {

    public FleetHandler(AppController appController) {
        super(appController);
    }

    /** The fleet record with this VIN (an empty one when none). */
    public FleetDetails getFleetDataByVin(String vin) {
        JSONObject r = row("SELECT * FROM fleet WHERE vin = ? ORDER BY seqNo DESC LIMIT 1", vin);
        return r == null ? new FleetDetails() : new FleetDetails(r);
    }

    /** The fleet record with this server id (an empty one when none). */
    public FleetDetails getFleetDataByIdN(long id) {
        JSONObject r = row("SELECT * FROM fleet WHERE id = ? LIMIT 1", String.valueOf(id));
        return r == null ? new FleetDetails() : new FleetDetails(r);
    }

    /** The oldest record to upload, its data with seqNo, or null. */
    public JSONObject getFleetDataForSync() {
        JSONObject r = row("SELECT * FROM fleet WHERE syncStatus = 'pending' ORDER BY seqNo LIMIT 1");
        if (r == null) return null;
        try {
            JSONObject o = new JSONObject(r.optString("data", "{}"));
            o.put("seqNo", r.optLong("seqNo"));
            o.put("truckNo", r.optString("truckNo"));
            o.put("vin", r.optString("vin"));
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean updateFleetSyncStatus(long seqNo, long id, String status) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("syncStatus", status);
        return getWritableDatabase().update("fleet", cv, "seqNo = ?", new String[]{String.valueOf(seqNo)}) > 0;
    }
}
