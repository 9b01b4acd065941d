package com.zenvirio.trucktax.eld.dbHelper;

import com.zenvirio.trucktax.eld.AppController;

/**
 * Debug records waiting for upload (table debug_data).
 */
public class DebugDbHelper extends DbHelperBase {

    public DebugDbHelper(AppController appController) {
        super(appController);
    }

    /** The records of this sync reached the server: they are dropped. */
    public void updateDebugData(String syncId) {
        getWritableDatabase().delete("debug_data", "syncId = ?", new String[]{syncId});
    }
}
