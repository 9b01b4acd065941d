/*
 * An implementation of the ScheduleSelectedTractorTrailer that SelectedTractorTrailerRepository
 * takes, holding its Context.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.ScheduleSelectedTractorTrailer

class SelectTractorTrailerTaskScheduler(private val context: Context) : ScheduleSelectedTractorTrailer
