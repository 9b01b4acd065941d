package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select

class SelectedTractorTrailerRepository(
    private val dataSource: SelectTractorTrailerDataSource,
    private val scheduler: ScheduleSelectedTractorTrailer
)
