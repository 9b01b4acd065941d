package com.zenvirio.trucktax.eld.plus.modules.extraevents.data

import androidx.room.Dao

@Dao
interface FuelDataDao
