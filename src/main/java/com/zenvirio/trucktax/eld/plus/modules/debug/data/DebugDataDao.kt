/*
 * Room access to the debug_data table. It inserts debug rows, hands out the oldest unsent row for
 * a user, counts unsent rows, updates a row's sync status and purges rows by age. Rows with
 * syncStatus 'complete' count as sent, and any other value counts as pending.
 */
package com.zenvirio.trucktax.eld.plus.modules.debug.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DebugDataDao {
    /**
     * Returns the row id that Room generated for the insert.
     */
    @Insert(entity = DebugDataEntity::class)
    suspend fun add(debugDataEntity: DebugDataEntity): Long

    @Query("DELETE FROM debug_data WHERE debugId = :debugId")
    fun deleteRecordById(debugId: Int)

    /**
     * Ordering by debugId returns rows in insertion order. Any status other than 'complete'
     * qualifies, including 'pending'.
     */
    @Query("SELECT * FROM debug_data  WHERE userId = :userId AND syncStatus != 'complete' ORDER BY debugId LIMIT 1")
    fun getNextSyncDebugData(userId: Int): DebugDataEntity?

    @Query("SELECT * FROM debug_data  WHERE userId = :userId ")
    fun getSyncDebugData(userId: Int): List<DebugDataEntity>?

    @Query("SELECT COUNT(*) FROM debug_data  WHERE userId = :userId AND syncStatus != 'complete'")
    fun getRemainingSyncCount(userId: Int): Int?

    @Query("Update debug_data SET syncStatus = :syncStatus  WHERE debugId = :debugId")
    fun updateDebugData(debugId: Int,syncStatus: String)

    /**
     * Removes only rows marked 'complete' (sent) whose dateTime, in epoch millis, is at or before
     * the cutoff.
     */
    @Query("DELETE FROM debug_data WHERE syncStatus = 'complete' And dateTime <= :time")
    fun deleteCompletedRecord8daysOld(time :Long)
    /**
     * Unlike the purge above, this ignores syncStatus, so unsent rows at or before the cutoff are
     * deleted too.
     */
    @Query("DELETE FROM debug_data WHERE dateTime <= :time")
    fun deleteAllRecord6MonthsOld(time :Long)
    @Suppress("AndroidUnresolvedRoomSqlReference")
    @Query("DELETE FROM debug_data")
    suspend fun nukeTable() {}

}
