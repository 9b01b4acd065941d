package com.zenvirio.trucktax.eld.dbHelper;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.bean.EventLogs;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Unidentified-driving events (events recorded while no driver was logged in), for the screens.
 */
public class UnidentifiedHandler {
    private final AppController appController;

    public UnidentifiedHandler(AppController appController) {
        this.appController = appController;
    }

    /** The unidentified events not yet accepted or rejected, newest first. */
    public ArrayList<EventLogs> getRecordsForUI() {
        ArrayList<EventLogs> list = new ArrayList<>();
        for (JSONObject row : new EventDbHandler(appController).getUnidentifiedEvents()) {
            list.add(new EventLogs(appController, row));
        }
        return list;
    }
}
