/*
 * Holds a ProActiveDataSource and a ScheduleProactiveViolation and exposes no methods.
 */
package com.zenvirio.trucktax.eld.plus.modules.proactive.repository

class ProActiveRepository(
    private val dataSource: ProActiveDataSource,
    private val scheduler: ScheduleProactiveViolation
)
