package com.zenvirio.trucktax.eld.dbHelper;

import com.zenvirio.trucktax.eld.AppController;

import org.json.JSONObject;

/**
 * Records of app data the driver deleted (table delete_data), uploaded one by one.
 */
public class DeleteDbHelper extends DbHelperBase {

    public DeleteDbHelper(AppController appController) {
        super(appController);
    }

    /** The oldest pending record with its seqId, or null. */
    public JSONObject getDeleteData() {
        JSONObject r = row("SELECT seqId, data FROM delete_data WHERE syncStatus = 'pending' ORDER BY seqId LIMIT 1");
        if (r == null) return null;
        try {
            JSONObject o = new JSONObject(r.optString("data", "{}"));
            o.put("seqId", r.optString("seqId"));
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean updateSyncStatus(String seqId, String status) {
        return update("delete_data", "syncStatus", status, "seqId = ?", seqId) > 0;
    }

    /** Drops the records already uploaded. */
    public void deleteHistory() {
        getWritableDatabase().delete("delete_data", "syncStatus = ?", new String[]{"complete"});
    }
}
