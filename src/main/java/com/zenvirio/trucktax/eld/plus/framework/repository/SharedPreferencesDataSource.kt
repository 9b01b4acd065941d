package com.zenvirio.trucktax.eld.plus.framework.repository

import android.content.Context

class SharedPreferencesDataSource(private val context: Context)
