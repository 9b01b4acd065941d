package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CoDriverDao {
    @Insert
    fun add(coDriver: CoDriverEntity): Long

    /** Ends the open period of the driver at endDate; it is sent again. */
    @Query("UPDATE codriver SET endDate = :endDate, modifiedAt = :endDate, isSync = 0 WHERE userId = :userId AND endDate = 0")
    fun closeOpen(userId: Int, endDate: Long)

    /** The driver's latest period, or null when none was ever chosen. */
    @Query("SELECT * FROM codriver WHERE userId = :userId ORDER BY startDate DESC, primaryId DESC LIMIT 1")
    fun getLast(userId: Int): CoDriverEntity?

    /** The driver's periods with a co-driver (id not 0) that overlap from..to, open ones too. */
    @Query("SELECT * FROM codriver WHERE userId = :userId AND codriverid != 0 AND startDate <= :to AND (endDate = 0 OR endDate >= :from) ORDER BY startDate, primaryId")
    fun getByPeriod(userId: Int, from: Long, to: Long): List<CoDriverEntity>

    /** Removes the stored copy of a period before the server's copy is added. */
    @Query("DELETE FROM codriver WHERE userId = :userId AND codriverid = :codriverid AND startDate = :startDate")
    fun deletePeriod(userId: Int, codriverid: Int, startDate: Long)

    @Query("SELECT * FROM codriver WHERE isSync = 0 ORDER BY primaryId")
    fun getUnsynced(): List<CoDriverEntity>

    @Query("UPDATE codriver SET isSync = 1 WHERE primaryId = :primaryId")
    fun markSynced(primaryId: Int)
}
