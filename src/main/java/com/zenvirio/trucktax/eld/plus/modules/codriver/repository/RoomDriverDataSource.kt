package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import android.content.Context

class RoomDriverDataSource(private val context: Context) : DriverDataSource
