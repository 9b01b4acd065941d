/*
 * Memberless interface that DriverDataTaskScheduler implements and DriverDataRepository takes as
 * its scheduler.
 */
package com.zenvirio.trucktax.eld.plus.modules.extraevents.repository

interface ScheduleDriverDataEvent
