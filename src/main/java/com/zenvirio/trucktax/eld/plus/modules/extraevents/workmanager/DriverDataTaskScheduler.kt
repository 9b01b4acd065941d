/*
 * Implements the memberless ScheduleDriverDataEvent, holding a context but adding no behaviour of
 * its own.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.ScheduleDriverDataEvent

class DriverDataTaskScheduler(private val context: Context) : ScheduleDriverDataEvent
