package com.zenvirio.trucktax.eld.dbHelper;

import com.zenvirio.trucktax.eld.AppController;

/**
 * Vehicle inspection (DVIR) forms (table dvir_form).
 */
public class DvirDbHelper extends DbHelperBase {

    /** Told when the inspection reports of the last days have been fetched. */
    public interface DvirSuccessListener {
        void onDvirSuccess();
    }

    public DvirDbHelper(AppController appController) {
        super(appController);
    }

    /** The truck's fleet record reached the server, so its forms can go too. */
    public void updateDVIRFormSyncStatus(String truckNo) {
        update("dvir_form", "syncStatus", "pending", "truckNo = ? AND syncStatus <> 'complete'", truckNo);
    }
}
