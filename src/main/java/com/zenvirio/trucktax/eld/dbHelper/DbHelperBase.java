/*
 * Gives each row store the same database file and version as EventDbHandler. The rows, row and
 * update helpers wrap EventDbHandler's cursor-to-JSON readers and a one-column ContentValues
 * write.
 */
package com.zenvirio.trucktax.eld.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A row store on the shared "truckTaxEld" database; its tables come from EventDbHandler.createTables.
 */
public abstract class DbHelperBase extends SQLiteOpenHelper {

    protected DbHelperBase(Context context) {
        super(context, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EventDbHandler.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only adds missing tables through CREATE TABLE IF NOT EXISTS, so existing tables keep
        // their columns and rows.
        EventDbHandler.createTables(db);
    }

    protected ArrayList<JSONObject> rows(String sql, String... args) {
        return EventDbHandler.rows(getReadableDatabase(), sql, args);
    }

    /**
     * Returns null when the query finds no row or fails, since rows logs the error and returns an
     * empty list.
     */
    protected JSONObject row(String sql, String... args) {
        return EventDbHandler.row(getReadableDatabase(), sql, args);
    }

    protected int update(String table, String column, Object value, String where, String... args) {
        ContentValues cv = new ContentValues();
        // The value is stored as its String.valueOf text, so a number goes in as text and a null
        // value as the string "null".
        cv.put(column, String.valueOf(value));
        return getWritableDatabase().update(table, cv, where, args);
    }
}
