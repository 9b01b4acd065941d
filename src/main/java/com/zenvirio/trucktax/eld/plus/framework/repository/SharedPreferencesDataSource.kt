package com.zenvirio.trucktax.eld.plus.framework.repository

import android.content.Context

import com.zenvirio.trucktax.eld.common.PrefManager

/**
 * The app's preferences file, as the plus/ modules read and write it.
 */
class SharedPreferencesDataSource(private val context: Context) {

    private val prefManager = PrefManager(context)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefManager.get(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefManager.update(key, value)

    fun getUserId(): Long = prefManager.userId

    fun getCompanyId(): Long = prefManager.companyId
}
