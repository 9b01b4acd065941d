package com.zenvirio.trucktax.eld.plus.modules.codriver.repository

import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriver

interface CoDriverDataSource {
    /** Ends the driver's open period at time and opens one with codriverId from then on. */
    fun startCoDriver(codriverId: Int, companyId: Int, userId: Int, time: Long)

    fun getLastSelection(userId: Int): CoDriver?

    /** The periods with a co-driver that overlap the day starting at dayStart. */
    fun getByDay(dayStart: Long, userId: Int): List<CoDriver>

    /** Periods not yet sent, with their local ids. */
    fun getUnsynced(): List<Pair<Int, CoDriver>>

    fun markSynced(localId: Int)
}
