/*
 * Memberless interface implemented by ProactiveViolationTaskScheduler and held by
 * ProActiveRepository.
 */
package com.zenvirio.trucktax.eld.plus.modules.proactive.repository

interface ScheduleProactiveViolation
