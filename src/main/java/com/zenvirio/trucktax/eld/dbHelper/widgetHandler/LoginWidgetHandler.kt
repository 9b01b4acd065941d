/*
 * Reads and changes the sign-in state kept in the users table of the shared database, where a row
 * with loginStatus 'in' marks the signed-in user. loginUserId and loginUser read that row, as its
 * loginId or as a JSON object of every column, and logout sets it to 'out'. Each of these looks at
 * only the first matching row. Each one opens the database inside use, which closes it when the
 * block ends.
 */
package com.zenvirio.trucktax.eld.dbHelper.widgetHandler

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.ErrorLog
import com.zenvirio.trucktax.eld.dbHelper.DbConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * onCreate creates the tables of the shared "truckTaxEld" database (EventDbHandler.createTables),
 * users included.
 */
class LoginWidgetHandler(context: Context) : SQLiteOpenHelper(
    context,
    DbConfig.DB_NAME,
    null,
    DbConfig.DB_VERSION
) {
    private val className = this::class.java.simpleName
    override fun onCreate(db: SQLiteDatabase) {
        // Index 2 skips the stack-trace frames themselves to reach the running method's name,
        // which goes into the enter and exit log lines.
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
        com.zenvirio.trucktax.eld.dbHelper.EventDbHandler.createTables(db)
        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
    }

    /**
     * Only logs; no schema steps run when the version changes.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)

        Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
    }

    /**
     * Returns from inside the inline use blocks, so the cursor and database are closed before the
     * loginId is handed back. Gives null when no row is 'in'. The count check always holds once a
     * row exists, since the query is limited to 1.
     */
    val loginUserId: String?
        get() {
            readableDatabase.use { db ->
                val STATUS = "loginStatus=?"

                db.query(
                    USERS_TABLE,
                    arrayOf(LOGIN_ID), STATUS,
                    arrayOf("in"), null, null, null, "1"
                ).use { cursor ->
                    if (cursor.moveToFirst() && cursor.count == 1) {
                        return cursor.getString(cursor.getColumnIndex(LOGIN_ID))
                    }
                }
            }

            return null
        }

    /**
     * Sets loginStatus to 'out' on the first signed-in user, matched by userId. Returns true even
     * when no row was 'in' and nothing changed. A failure in the query or update is logged and
     * returns false straight out of logout. A failure opening the database is logged and leaves
     * the result false.
     */
    fun logout(): Boolean {
        var logoutStatus = false

        var companyId = ""
        try {
            writableDatabase.use { db ->
                try {
                    val STATUS = "loginStatus=?"

                    db.query(
                        USERS_TABLE,
                        arrayOf(USER_ID, COMPANY_ID), STATUS,
                        arrayOf("in"), null, null, null, "1"
                    ).use { cursor ->
                        if (cursor.count == 1) {
                            if (cursor.moveToFirst()) {
                                companyId = cursor.getString(cursor.getColumnIndex(COMPANY_ID))

                                val values = ContentValues()
                                values.put(LOGIN_STATUS, "out")
                                val ROW_ID = "userId =?"

                                val rowsChanged = db.update(
                                    USERS_TABLE,
                                    values,
                                    ROW_ID,
                                    arrayOf(cursor.getString(cursor.getColumnIndex(USER_ID)))
                                )

                                Log.d(Common.LOG_TAG, "Status: $rowsChanged")
                            }
                        }
                    }
                } catch (e: SQLiteException) {
                    ErrorLog.sErrorLog(e)
                    return false
                } catch (e: Exception) {
                    ErrorLog.mErrorLog(e)
                    return false
                }
            }
            logoutStatus = true
        } catch (e: Exception) {
            ErrorLog.mErrorLog(e)
        }

        return logoutStatus
    }

    // Returns the login user details.
    val loginUser: JSONObject?
        get() {
            // Every column is read with getString, so numbers arrive as text. JSONObject.put with
            // a null value removes the key, so null columns are absent. An exception midway leaves
            // the result null or partly filled.
            var userObj: JSONObject? = null

            try {
                readableDatabase.use { db ->
                    try {
                        val STATUS = "loginStatus=?"
                        db.query(
                            USERS_TABLE,
                            null, STATUS,
                            arrayOf("in"), null, null, null, "1"
                        ).use { cursor ->
                            if (cursor.count == 1 && cursor.moveToFirst()) {
                                userObj = JSONObject()
                                for (i in 0..<cursor.columnCount) {
                                    userObj.put(cursor.getColumnName(i), cursor.getString(i))
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        ErrorLog.mErrorLog(e)
                    } catch (e: SQLiteException) {
                        ErrorLog.sErrorLog(e)
                    } catch (e: Exception) {
                        ErrorLog.mErrorLog(e)
                    }
                }
            } catch (e: Exception) {
                ErrorLog.mErrorLog(e)
            }

            return userObj
        }

    companion object {
        /**
         * These names must match the users table's columns, or the queries fail with an SQLite
         * error.
         */
        private const val USERS_TABLE = "users"

        private const val LOGIN_ID = "loginId"

        private const val USER_ID = "userId"

        private const val COMPANY_ID = "companyId"

        private const val LOGIN_STATUS = "loginStatus"
    }
}
