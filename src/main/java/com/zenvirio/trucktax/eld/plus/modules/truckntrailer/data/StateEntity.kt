/*
 * Room row of the states table: one name per id, the primary key, with no generated value.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "states")
class StateEntity(
    @PrimaryKey
    val id: Int,
    val name: String
)
