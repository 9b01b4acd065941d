/*
 * Implements the memberless ScheduleLoadSheet, holding a context but adding no behaviour.
 */
package com.zenvirio.trucktax.eld.plus.modules.loadsheet.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.ScheduleLoadSheet

class LoadSheetTaskScheduler(private val context: Context) : ScheduleLoadSheet
