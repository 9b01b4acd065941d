package com.zenvirio.trucktax.eld.db.loadSheet.handler;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.db.loadSheet.table.LoadSheet;
import com.zenvirio.trucktax.eld.dbHelper.DbHelperBase;
import com.zenvirio.trucktax.eld.service.LoadSheetApi;

import org.json.JSONObject;

/**
 * The driver's load sheets (table load_sheet: id, the sheet as JSON, syncStatus).
 */
public class LoadSheetHandler extends DbHelperBase {
    private final AppController appController;

    public LoadSheetHandler(AppController appController) {
        super(appController);
        this.appController = appController;
    }

    /** The load sheet with this id (shipping number); an empty one when none. */
    public LoadSheet getLoadSheetByIdN(long id) {
        JSONObject r = row("SELECT data FROM load_sheet WHERE id = ?", String.valueOf(id));
        try {
            return r == null ? new LoadSheet() : new LoadSheet(new JSONObject(r.optString("data", "{}")));
        } catch (Exception e) {
            return new LoadSheet();
        }
    }

    /** Drops the sheets already on the server and pulls the server's copies again (LoadSheetApi). */
    public void clearAndPullData() {
        getWritableDatabase().delete("load_sheet", "syncStatus = ?", new String[]{"complete"});
        new LoadSheetApi(appController).getLatestShipperDetails();
    }
}
