/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor read by column name; a missing column or NULL cell gives the default. */
public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int index(String column) {
        int i = getColumnIndex(column);
        return i >= 0 && !isNull(i) ? i : -1;
    }

    public long getLongOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0L : getLong(i);
    }

    public int getIntOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0 : getInt(i);
    }

    public double getDoubleOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0.0 : getDouble(i);
    }

    public String getStringOrDefault(String column, String defValue) {
        int i = index(column);
        return i < 0 ? defValue : getString(i);
    }

    public String getStringOrDefault(String column) {
        return getStringOrDefault(column, null);
    }
}
