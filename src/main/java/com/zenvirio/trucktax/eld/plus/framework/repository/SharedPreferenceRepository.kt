package com.zenvirio.trucktax.eld.plus.framework.repository

import com.zenvirio.trucktax.eld.common.PrefManager

class SharedPreferenceRepository(private val dataSource: SharedPreferencesDataSource) {

    /** Whether the co-driver is removed by itself at the next login. */
    fun isAutoRemoveCoDriver(): Boolean = dataSource.getBoolean(PrefManager.AUTO_REMOVE_CODRIVER, false)

    fun setAutoRemoveCoDriver(autoRemove: Boolean) = dataSource.putBoolean(PrefManager.AUTO_REMOVE_CODRIVER, autoRemove)

    fun getUserId(): Long = dataSource.getUserId()
}
