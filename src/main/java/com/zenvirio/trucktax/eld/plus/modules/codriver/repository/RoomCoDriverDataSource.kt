package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import android.content.Context

class RoomCoDriverDataSource(private val context: Context) : CoDriverDataSource
