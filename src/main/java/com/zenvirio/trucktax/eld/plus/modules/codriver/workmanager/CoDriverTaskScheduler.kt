package com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager

import android.content.Context

import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.ScheduleCoDriver

class CoDriverTaskScheduler(private val context: Context) : ScheduleCoDriver
