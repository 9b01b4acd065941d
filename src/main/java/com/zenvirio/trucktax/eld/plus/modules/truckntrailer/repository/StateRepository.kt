/*
 * Holds the StateDataSource it is given, such as RoomStatesDataSource.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

class StateRepository(private val dataSource: StateDataSource)
