package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository

class TractorTrailerRepository(
    private val dataSource: TractorTrailerDataSource,
    private val scheduler: ScheduleTractorTrailer
)
