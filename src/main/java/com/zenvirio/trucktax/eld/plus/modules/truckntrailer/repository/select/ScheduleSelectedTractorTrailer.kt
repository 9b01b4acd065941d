/*
 * Scheduler type that SelectedTractorTrailerRepository takes; SelectTractorTrailerTaskScheduler
 * implements it.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

interface ScheduleSelectedTractorTrailer
