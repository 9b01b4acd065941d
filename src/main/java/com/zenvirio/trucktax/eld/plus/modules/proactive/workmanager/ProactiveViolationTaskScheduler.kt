/*
 * Implements the memberless ScheduleProactiveViolation, holding a context but adding no behaviour
 * of its own.
 */
package com.zenvirio.trucktax.eld.plus.modules.proactive.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ScheduleProactiveViolation

class ProactiveViolationTaskScheduler(private val context: Context) : ScheduleProactiveViolation
