package com.zenvirio.trucktax.eld.plus.modules.codriver.data

/**
 * One co-driver period of the driver userId: codriverid (0 for "no co-driver") from startDate to
 * endDate (epoch millis, 0 while open).
 */
data class CoDriver(
    val codriverid: Int,
    val companyId: Int,
    val userId: Int,
    val startDate: Long,
    val endDate: Long
)
