package com.zenvirio.trucktax.eld.dbHelper;

import android.content.ContentValues;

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

    /** The rows behind getRecordsForUI (eventSeqId, eventDateTime, eventType, eventCode, ...), newest first. */
    public ArrayList<JSONObject> getRecords() {
        return new EventDbHandler(appController).getUnidentifiedEvents();
    }

    /** An answered event leaves the unidentified list; an accepted one becomes the driver's (his loginId). */
    public void setAnswered(int eventSeqId, boolean accepted, String loginId) {
        ContentValues cv = new ContentValues();
        cv.put("unidentified", 0);
        if (accepted) cv.put("user", loginId);
        new EventDbHandler(appController).getWritableDatabase().update(EventDbHandler.EVENTS, cv, "eventSeqId = ?",
                new String[]{String.valueOf(eventSeqId)});
    }

    /**
     * A source event the driver took is no longer active; one already on the server is handed to
     * the upload of edited events at once (its reqTimestamp, the time of its upload, is cleared).
     */
    public void setTaken(String eventSeqId) {
        new EventDbHandler(appController).getWritableDatabase().execSQL("UPDATE " + EventDbHandler.EVENTS + " SET recordStatus = 2,"
                + " reqTimestamp = CASE syncStatus WHEN 'complete' THEN 0 ELSE reqTimestamp END,"
                + " syncStatus = CASE syncStatus WHEN 'complete' THEN 'update' ELSE syncStatus END WHERE eventSeqId = ?", new Object[]{eventSeqId});
    }
}
