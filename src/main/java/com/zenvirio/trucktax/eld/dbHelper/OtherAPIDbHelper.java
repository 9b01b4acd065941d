package com.zenvirio.trucktax.eld.dbHelper;

import com.zenvirio.trucktax.eld.AppController;

import org.json.JSONObject;

/**
 * The queue of deferred server requests (table other_api): request is the API path, parameters the
 * JSON body; status is 'pending', 'complete' or 'error'.
 */
public class OtherAPIDbHelper extends DbHelperBase {

    public OtherAPIDbHelper(AppController appController) {
        super(appController);
    }

    /** The oldest pending request as {id, request, parameters}, or null. */
    public JSONObject getOtherAPIData() {
        return row("SELECT id, request, parameters FROM other_api WHERE status = 'pending' ORDER BY id LIMIT 1");
    }

    public void updateLog(int id, String status) {
        update("other_api", "status", status, "id = ?", String.valueOf(id));
    }
}
