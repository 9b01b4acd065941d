package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

import android.content.Context

class RoomTractorTrailerDataSource(private val context: Context) : TractorTrailerDataSource
