package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

interface ScheduleCoDriver {
    /** Sends the co-driver periods not yet sent, once the network is there. */
    fun scheduleSync()
}
