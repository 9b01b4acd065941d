/*
 * Keeps co-driver periods in the codriver table. A new choice closes the open period and opens the
 * next one, and reads turn rows into CoDriver values without the sync columns.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import android.content.Context

import com.zenvirio.eld.util.Constants.ONE_DAY
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriver
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverEntity

class RoomCoDriverDataSource(private val context: Context) : CoDriverDataSource {

    /**
     * Looked up on each use instead of being kept.
     */
    private val coDriverDao get() = DatabaseService.getInstance(context).coDriverDao()

    override fun startCoDriver(codriverId: Int, companyId: Int, userId: Int, time: Long) {
        // Close before add: the new row also has endDate 0, so in the other order it would be
        // closed too.
        coDriverDao.closeOpen(userId, time)
        // modifiedAt and startDate are the given time, endDate is 0 (open) and isSync is 0, so the
        // worker sends the new row.
        coDriverDao.add(CoDriverEntity(0, codriverId, companyId, userId, time, time, 0, 0, 0, 0))
    }

    override fun getLastSelection(userId: Int): CoDriver? = coDriverDao.getLast(userId)?.let { toCoDriver(it) }

    override fun getByDay(dayStart: Long, userId: Int): List<CoDriver> =
        coDriverDao.getByPeriod(userId, dayStart, dayStart + ONE_DAY - 1).map { toCoDriver(it) }

    override fun getUnsynced(): List<Pair<Int, CoDriver>> = coDriverDao.getUnsynced().map { it.primaryId to toCoDriver(it) }

    override fun markSynced(localId: Int) = coDriverDao.markSynced(localId)

    private fun toCoDriver(e: CoDriverEntity) = CoDriver(e.codriverid, e.companyId, e.userId, e.startDate, e.endDate)
}
