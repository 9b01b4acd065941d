/*
 * Room DAO interface for proactive violation rows; it declares no methods.
 */
package com.zenvirio.trucktax.eld.plus.modules.proactive.data

import androidx.room.Dao

@Dao
interface ProactiveViolationDao
