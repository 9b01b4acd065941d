/*
 * The StateDataSource built from a Context, for StateRepository to hold.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

import android.content.Context

class RoomStatesDataSource(private val context: Context) : StateDataSource
