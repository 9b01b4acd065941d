/*
 * Keeps an audit log of app events in the audit_entry table of the shared database and hands the
 * entries out one at a time for syncing. auditEntry either inserts a row or refreshes the time of
 * the latest row of the same type. When the table is missing, it creates the table and retries.
 * Only 'pending' rows are counted by getRemainingSyncCount and returned oldest-first by getLog.
 * updateSyncStat sets a row's status by audit_id, which takes the row out of that queue unless the
 * new value is 'pending'. The four data methods each open and close their own database handle, and
 * they log exceptions instead of throwing them.
 */
package com.zenvirio.trucktax.eld.dbHelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;

import java.util.Date;

import org.json.JSONObject;

/**
 * Opens the shared "truckTaxEld" file. onCreate creates the file's tables
 * (EventDbHandler.createTables), and audit_entry is also created on demand in auditEntry.
 */
public class AuditDbHandler extends SQLiteOpenHelper {

    /**
     * The label written into the enter and exit log lines of auditEntry and updateSyncStat.
     */
    private final String className = "EventDbHandler";

    AppController appController;

    public AuditDbHandler(AppController appController) {
        // Opens the file named by DbConfig.DB_NAME at DbConfig.DB_VERSION with the default cursor
        // factory.
        super(appController, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
        this.appController = appController;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EventDbHandler.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Records an audit entry. Inserts a new row, or refreshes the time of the
     * latest row of the same type; falls back to inserting when none exists.
     * Creates the audit table and retries when it is missing.
     *
     * @param auditEntry type of the audit entry
     * @param insert     true to always insert a new row
     */
    public void auditEntry(String auditEntry, boolean insert) {
        // A method name taken from the current stack trace, used only in the log lines below.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        if (Configurations.SHOW_LOGCAT_AUDIT_SYNC) {
            Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);
        }
        // Declared outside the try so that the update path's finally block can close it.
        Cursor cursor = null;
        // The handle closes when this block ends, so the table-creation path below opens a fresh
        // one.
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues cv = new ContentValues();
            // Both time forms are set once here and shared by the insert, update and fallback
            // paths.
            cv.put("audit_time", System.currentTimeMillis());
            cv.put("audit_time_readable", new Date().toString());
            if (Configurations.SHOW_LOGCAT_AUDIT_SYNC) {
                Log.d(Common.LOG_TAG, methodName + " Record: " + System.currentTimeMillis() + ":" + auditEntry);
            }
            if (insert) {
                if (Configurations.SHOW_LOGCAT_AUDIT_SYNC) {
                    Log.d(Common.LOG_TAG, methodName + " inserting new record");
                }
                // Rows of this type still at 'added' move to 'pending' first. Only 'closeApp'
                // starts at 'added', which getLog and getRemainingSyncCount ignore. So a closeApp
                // inserted at time 100 waits as 'added', and the next closeApp inserted this way,
                // at time 200, turns it 'pending' and waits in its place.
                db.execSQL("update audit_entry set audit_sync_status = 'pending' " +
                        "where audit_sync_status = 'added' and audit_entry = ?;", new Object[]{auditEntry});
                cv.put("audit_entry", auditEntry);
                cv.put("audit_sync_status", auditEntry.equals("closeApp") ? "added" : "pending");
                db.insertOrThrow("audit_entry", null, cv);
            } else {
                if (Configurations.SHOW_LOGCAT_AUDIT_SYNC) {
                    Log.d(Common.LOG_TAG, methodName + " updating last record");
                }
                try {
                    // Fetches the latest row of this type by audit_id, limited to one row. All
                    // columns are returned, and column 0 is read as audit_id, the first column in
                    // the CREATE statement below.
                    cursor = db.query("audit_entry",
                            null,
                            "audit_entry =?",
                            new String[]{auditEntry},
                            null,
                            null,
                            "audit_id desc", "1");
                    // With no row, moveToFirst finds nothing, so getString(0) throws
                    // CursorIndexOutOfBoundsException and the catch below inserts instead.
                    cursor.moveToFirst();
                    if (Configurations.SHOW_LOGCAT_AUDIT_SYNC) {
                        Log.d(Common.LOG_TAG, methodName + "AuditID: " + cursor.getString(0));
                    }
                    // Only the two time columns are in cv here, so the row keeps its entry and its
                    // sync status.
                    db.update("audit_entry",
                            cv,
                            "audit_id = ?",
                            new String[]{cursor.getString(0)});
                } catch (CursorIndexOutOfBoundsException e) {
                    cv.put("audit_sync_status", auditEntry.equals("closeApp") ? "added" : "pending");
                    db.insertOrThrow("audit_entry", null, cv);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (SQLiteException sqLiteException) {
            ErrorLog.sErrorLog(sqLiteException);
            // Only the missing-table error leads to creation and a retry; any other SQLite error
            // is just logged.
            if (sqLiteException.getLocalizedMessage().contains("no such table: audit_entry")) {
                boolean created = false;
                try (SQLiteDatabase sqLiteDatabase = this.getWritableDatabase()) {
                    // The column order matters: the update path reads audit_id as column 0.
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS audit_entry" +
                            " (audit_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                            "audit_entry TEXT, " +
                            "audit_time BIGINT, " +
                            "audit_time_readable TEXT, " +
                            "audit_sync_status TEXT);");
                    created = true;
                } catch (SQLiteException sqE) {
                    ErrorLog.sErrorLog(sqE);
                } catch (Exception e) {
                    ErrorLog.mErrorLog(e);
                }
                // Repeats the same call against the newly created table; when the table could not
                // be created the entry is dropped, as for any other SQLite error.
                if (created) {
                    auditEntry(auditEntry, insert);
                }
            }
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
        if (Configurations.SHOW_LOGCAT_AUDIT_SYNC) {
            Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
        }
    }

    /**
     * Counts rows still at 'pending'; rows at 'added' or at any status set by updateSyncStat are
     * left out. Returns 0 both when none are pending and when the query fails.
     */
    public long getRemainingSyncCount() {
        long uIdCount = 0;
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            Cursor cursor = db.query("audit_entry", null, "audit_sync_status=?",
                    new String[]{"pending"},
                    null, null, null, null);
            uIdCount = cursor.getCount();
            cursor.close();
        } catch (SQLiteException e) {
            ErrorLog.sErrorLog(e);
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }
        return uIdCount;
    }

    /**
     * Oldest 'pending' row by audit_time, returned as logSeq, logTime and loginType. Returns null
     * when none are pending or the query throws.
     */
    public JSONObject getLog() {
        Cursor cursor = null;
        // Stays null unless a row is found, which gives the documented null on an empty queue.
        JSONObject jsonObj = null;
        try (SQLiteDatabase db = getReadableDatabase();) {
            cursor = db.query("audit_entry",
                    null,
                    "audit_sync_status =?",
                    new String[]{"pending"},
                    null,
                    null,
                    "audit_time",
                    "1");
            JSONObject mainObject = new JSONObject();
            if (cursor.moveToFirst()) {
                jsonObj = mainObject;
                // Columns are matched by name, so their order does not matter, and
                // audit_time_readable and audit_sync_status are left out. Row 7 of type closeApp
                // at time 100 gives {logSeq:7, logTime:100, loginType:closeApp}.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String columnName = cursor.getColumnName(i);
                    if (columnName.equals("audit_id")) {
                        mainObject.put("logSeq", cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(i))));
                    } else if (columnName.equals("audit_time")) {
                        mainObject.put("logTime", cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(i))));
                    } else if (columnName.equals("audit_entry")) {
                        mainObject.put("loginType", cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i))));
                    }
                }
            }
        } catch (SQLiteException e) {
            ErrorLog.sErrorLog(e);
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonObj;
    }

    /**
     * Sets audit_sync_status of the row with this audit_id; an id with no row changes nothing.
     * Unlike in auditEntry, its log lines are written whatever SHOW_LOGCAT_AUDIT_SYNC is.
     */
    public void updateSyncStat(long id, String value) {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + className + " - " + methodName);

        try (SQLiteDatabase db = getWritableDatabase();) {
            ContentValues cv = new ContentValues();
            cv.put("audit_sync_status", value);
            db.update("audit_entry", cv, "audit_id =?", new String[]{String.valueOf(id)});
        } catch (SQLiteException e) {
            ErrorLog.sErrorLog(e);
        } catch (Exception e) {
            ErrorLog.mErrorLog(e);
        }

        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + className + " - " + methodName);
    }

}
