package com.zenvirio.trucktax.eld.plus.modules.loadsheet.data

import androidx.room.Dao

@Dao
interface LoadSheetDao
