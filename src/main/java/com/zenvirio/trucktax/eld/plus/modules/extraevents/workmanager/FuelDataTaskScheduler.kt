/*
 * Implements the memberless ScheduleFuelEvent, holding a context but adding no behaviour.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.ScheduleFuelEvent

class FuelDataTaskScheduler(private val context: Context) : ScheduleFuelEvent
