/*
 * Room DAO interface for the states table; it declares no methods.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Dao

@Dao
interface StatesDao
