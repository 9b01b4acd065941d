/*
 * An implementation of the ScheduleTractorTrailer that TractorTrailerRepository takes, holding its
 * Context.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.ScheduleTractorTrailer

class TractorTrailerTaskScheduler(private val context: Context) : ScheduleTractorTrailer
