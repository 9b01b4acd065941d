package com.zenvirio.trucktax.eld.plus.framework.repository

class SharedPreferenceRepository(private val dataSource: SharedPreferencesDataSource)
