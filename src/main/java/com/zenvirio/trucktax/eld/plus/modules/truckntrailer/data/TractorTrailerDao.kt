package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TractorTrailerDao {
    /** Returns null when the fleet has no vehicle with this id. */
    @Query("SELECT * FROM TractorTrailer WHERE id = :id")
    fun getById(id: Int): TractorTrailerEntity?

    /** The fleet's trucks ("Semi") or trailers ("Trailer"), by number. */
    @Query("SELECT * FROM TractorTrailer WHERE vehicleType = :vehicleType ORDER BY truckNo")
    fun getByType(vehicleType: String): List<TractorTrailerEntity>

    /** The fleet as the server lists it (v11/Eld/getFleetList); a vehicle replaces the stored one of its id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAll(vehicles: List<TractorTrailerEntity>)
}
