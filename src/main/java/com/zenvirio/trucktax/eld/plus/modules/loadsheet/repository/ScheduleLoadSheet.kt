/*
 * Memberless interface that LoadSheetTaskScheduler implements and LoadSheetRepository takes as its
 * scheduler.
 */
package com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository

interface ScheduleLoadSheet
