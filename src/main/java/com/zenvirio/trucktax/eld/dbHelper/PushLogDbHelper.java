package com.zenvirio.trucktax.eld.dbHelper;

import android.database.DatabaseUtils;

import com.zenvirio.trucktax.eld.AppController;

import org.json.JSONObject;

/**
 * The upload queue of event logs: rows of EventDbHandler's events table with syncStatus 'pending'
 * (new) or 'update' (edited). A row handed out is held for a minute (reqTimestamp) before it is
 * handed out again.
 */
public class PushLogDbHelper extends DbHelperBase {
    /** A new event by its local id, or an edited one by its server id. */
    private static final String QUEUED = "(eventSeqId = ? AND syncStatus = 'pending') OR (serverSeqId = ? AND syncStatus = 'update')";
    private static final String[] INTERNAL = {"serverSeqId", "syncStatus", "unidentified", "reqTimestamp", "createdBy", "modifiedBy"};

    public PushLogDbHelper(AppController appController) {
        super(appController);
    }

    private JSONObject next(String status) {
        JSONObject o = row("SELECT * FROM " + EventDbHandler.EVENTS + " WHERE syncStatus = ? AND reqTimestamp < ?"
                + " ORDER BY eventSeqId LIMIT 1", status, String.valueOf(System.currentTimeMillis() - 60000L));
        if (o != null) {
            if ("update".equals(status)) {
                try {
                    o.put("eventSeqTempId", o.optLong("eventSeqId"));
                    o.put("eventSeqId", o.optLong("serverSeqId"));
                } catch (Exception ignored) {
                }
            }
            for (String k : INTERNAL) o.remove(k);
        }
        return o;
    }

    /** The oldest new event to upload, or null. */
    public JSONObject getEventLog() {
        return next("pending");
    }

    /** The oldest edited event to upload again (eventSeqId is the server's id), or null. */
    public JSONObject getUpdateEventLog() {
        return next("update");
    }

    /** Marks the local event as handed out now. */
    public void updateTimestamp(String eventSeqId) {
        update(EventDbHandler.EVENTS, "reqTimestamp", System.currentTimeMillis(), QUEUED, eventSeqId, eventSeqId);
    }

    /** The upload failed; the event may be handed out again at once. */
    public void removeLastTimeStamp(String eventSeqId) {
        update(EventDbHandler.EVENTS, "reqTimestamp", 0, QUEUED, eventSeqId, eventSeqId);
    }

    /** Sets the sync status of the event with this server id. */
    public void updateStatus(String eventSeqId, String status) {
        update(EventDbHandler.EVENTS, "syncStatus", status, "serverSeqId = ?", eventSeqId);
    }

    /**
     * The server saved event eventSeqTempId (local id) as eventSeqId, or the edited event eventSeqId
     * (both ids the server's); returns the rows changed.
     */
    public long pushToTemp(JSONObject json) {
        String local = json.optString("eventSeqTempId"), server = json.optString("eventSeqId");
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("serverSeqId", json.optLong("eventSeqId"));
        cv.put("syncStatus", "complete");
        cv.put("reqTimestamp", System.currentTimeMillis()); // the time it was synced (EventDbHandler.clearSyncedData)
        return getWritableDatabase().update(EventDbHandler.EVENTS, cv, local.equals(server)
                ? "serverSeqId = ? AND syncStatus = 'update'" : "eventSeqId = ?", new String[]{local});
    }

    /** The server refused event eventSeqTempId; returns the rows changed. */
    public long pushToError(JSONObject json) {
        return update(EventDbHandler.EVENTS, "syncStatus", "error", "eventSeqId = ?", json.optString("eventSeqTempId"));
    }

    public int getEventDutyTypeById(long eventSeqId) {
        JSONObject o = row("SELECT eventType FROM " + EventDbHandler.EVENTS + " WHERE serverSeqId = ?", String.valueOf(eventSeqId));
        return o == null ? 0 : o.optInt("eventType");
    }

    public long getEventHTTimeById(long eventSeqId) {
        JSONObject o = row("SELECT homeTerminalTime FROM " + EventDbHandler.EVENTS + " WHERE serverSeqId = ?", String.valueOf(eventSeqId));
        return o == null ? 0L : o.optLong("homeTerminalTime");
    }

    /** Number of new events still to upload. */
    public long getRemainingSyncCount() {
        return getRemainingSyncCount("pending");
    }

    /** Number of events still to upload with this status ("pending" or "update"). */
    public long getRemainingSyncCount(String type) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), EventDbHandler.EVENTS, "syncStatus = ?", new String[]{type});
    }
}
