package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

import android.content.Context

class RoomFuelEventDataSource(private val context: Context) : FuelEventDataSource
