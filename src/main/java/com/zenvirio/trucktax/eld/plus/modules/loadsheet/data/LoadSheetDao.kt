package com.zenvirio.trucktax.eld.plus.modules.loadsheet.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LoadSheetDao {
    @Insert
    fun add(loadSheet: LoadSheet): Long

    /** The driver's load sheets carried at some time between from and to, open ones too. */
    @Query("SELECT * FROM loadsheet WHERE userId = :userId AND startDate <= :to AND (endDate = 0 OR endDate >= :from) ORDER BY startDate, id_")
    fun getByPeriod(userId: Int, from: Long, to: Long): List<LoadSheet>

    /** Removes the stored copy of a load sheet before the server's copy is added. */
    @Query("DELETE FROM loadsheet WHERE userId = :userId AND consigmentBl = :consigmentBl AND startDate = :startDate")
    fun delete(userId: Int, consigmentBl: String, startDate: Long)
}
