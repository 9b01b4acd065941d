package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

import android.content.Context

class RoomLoadSheetDataSource(private val context: Context) : LoadSheetDataSource
