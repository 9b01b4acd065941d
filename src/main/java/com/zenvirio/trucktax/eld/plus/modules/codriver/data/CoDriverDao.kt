package com.zenvirio.trucktax.eld.plus.modules.codriver.data

import androidx.room.Dao

@Dao
interface CoDriverDao
