package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriver

/**
 * The driver's co-driver periods: kept locally and sent to the server by the sync worker.
 */
class CoDriverRepository(
    private val dataSource: CoDriverDataSource,
    private val scheduler: ScheduleCoDriver
) {
    /** Makes codriverId (0: no co-driver) the driver's co-driver from now on. */
    fun addCoDriver(codriverId: Int, companyId: Int, userId: Int) {
        dataSource.startCoDriver(codriverId, companyId, userId, System.currentTimeMillis())
        scheduler.scheduleSync()
    }

    fun getLastSelection(userId: Int): CoDriver? = dataSource.getLastSelection(userId)

    /** The co-drivers of the day that starts at timestamp. */
    fun getCodriverByTimestamp(timestamp: Long, userId: Int): List<CoDriver> = dataSource.getByDay(timestamp, userId)

    /** The current co-driver for Java callers: null when none was chosen or the last choice is none (0). */
    fun getLastSelectionJAVA(userId: Int): CoDriver? = getLastSelection(userId)?.takeIf { it.codriverid != 0 }

    fun getUnsynced(): List<Pair<Int, CoDriver>> = dataSource.getUnsynced()

    fun markSynced(localId: Int) = dataSource.markSynced(localId)
}
