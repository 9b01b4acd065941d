/*
 * Room DAO interface for the user-manual module's database access.
 */
package com.zenvirio.trucktax.eld.plus.modules.usermanual.data

import androidx.room.Dao

@Dao
interface UserManualDao
