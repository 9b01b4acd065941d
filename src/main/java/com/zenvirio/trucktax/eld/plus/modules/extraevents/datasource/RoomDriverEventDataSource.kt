package com.zenvirio.trucktax.eld.plus.modules.extraevents.datasource

import android.content.Context

class RoomDriverEventDataSource(private val context: Context) : DriverEventDataSource
