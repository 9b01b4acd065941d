package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Dao
import androidx.room.Query

@Dao
interface TractorTrailerDao {
    /** Returns null when the fleet has no vehicle with this id. */
    @Query("SELECT * FROM TractorTrailer WHERE id = :id")
    fun getById(id: Int): TractorTrailerEntity?
}
