package com.zenvirio.trucktax.eld.dbHelper;

import android.content.ContentValues;

import com.zenvirio.trucktax.eld.AppController;

import org.json.JSONObject;

/**
 * The carrier's support contact details fetched from the server (table support_details, one row).
 */
public class SupportDetailsHelper extends DbHelperBase {

    public SupportDetailsHelper(AppController appController) {
        super(appController);
    }

    /** The stored details (e.g. "english": phone numbers), or null when none or empty. */
    public JSONObject getSupportDetails() {
        JSONObject r = row("SELECT details FROM support_details WHERE id = 1");
        if (r == null) return null;
        try {
            JSONObject details = new JSONObject(r.optString("details", "{}"));
            return details.length() == 0 ? null : details;
        } catch (Exception e) {
            return null;
        }
    }

    /** True once details were fetched (even empty), so a newer version can be asked for. */
    public boolean hasSupportInfo() {
        return row("SELECT version FROM support_details WHERE id = 1") != null;
    }

    /** Version of the stored details ("0" when none), sent to the server to ask for newer ones. */
    public String getVersion() {
        JSONObject r = row("SELECT version FROM support_details WHERE id = 1");
        return r == null ? "0" : r.optString("version", "0");
    }

    public void saveSupportDetails(JSONObject details, String version) {
        ContentValues cv = new ContentValues();
        cv.put("id", 1);
        cv.put("details", details.toString());
        cv.put("version", version);
        getWritableDatabase().replace("support_details", null, cv);
    }
}
