package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface SelectTractorTrailerDao {
    @Insert(entity = SelectedVehicle::class)
    fun addSelect(selectTractorTrailerEntity: SelectTractorTrailerEntity)
}
