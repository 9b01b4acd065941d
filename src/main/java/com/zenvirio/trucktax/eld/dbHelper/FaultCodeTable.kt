/*
 * Holds the fault_codes table name, its column names and a CREATE TABLE IF NOT EXISTS statement
 * built from them, so queries and schema share one set of strings. Running the statement on a
 * database that already has the table changes nothing.
 */
package com.zenvirio.trucktax.eld.dbHelper

object FaultCodeTable {
    // Table Name
    const val TABLE_FAULT_CODES = "fault_codes"

    // Common Column Names
    const val ID = "id"
    /**
     * Only rows with a value above 0 are chosen for upload.
     */
    const val COMPANY_ID = "company_id"
    const val USER_ID = "user_id"
    const val VIN = "vin"
    const val FAULT_CODE = "fault_code"
    const val FMI = "fmi"
    const val DESCRIPTION = "description"
    const val SOURCE = "source"
    const val CREATED_AT = "created_at"
    const val CREATED_BY = "created_by"
    const val MODIFIED_AT = "modified_at"

    // Sync columns
    const val SYNC_STATUS = "sync_status"
    const val API_RETRY = "api_retry"
    /**
     * Epoch milliseconds of the last upload attempt, written by updateSyncStatus and tested
     * against the 1800000 ms retry wait.
     */
    const val API_SYNC_AT = "api_sync_at"

    // Create table SQL
    const val CREATE_FAULT_CODES = """
        CREATE TABLE IF NOT EXISTS $TABLE_FAULT_CODES (
            $ID INTEGER PRIMARY KEY,
            $COMPANY_ID INTEGER,
            $USER_ID INTEGER,
            $VIN TEXT,
            $FAULT_CODE TEXT,
            $FMI TEXT,
            $DESCRIPTION TEXT,
            $SOURCE TEXT,
            $CREATED_AT INTEGER,
            $CREATED_BY TEXT,
            $MODIFIED_AT INTEGER,
            $SYNC_STATUS TEXT,
            $API_RETRY TEXT,
            $API_SYNC_AT INTEGER
        );
    """

}
