package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

import android.content.Context

class RoomSelectTractorTrailerDataSource(private val context: Context) : SelectTractorTrailerDataSource
