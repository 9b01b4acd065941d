package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter

import android.util.Log

import androidx.lifecycle.ViewModel

import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerReq
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.TractorTrailerRepository
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.RemoteSelectTractorTrailerRepository
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.SelectedTractorTrailerRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The power-unit screen: the fleet's trucks and trailers, and the driver's choice of one truck and
 * any trailers, kept locally and sent to the server.
 */
@HiltViewModel
class TractorTrailerViewModel @Inject constructor(
    tractorTrailerRepository: TractorTrailerRepository,
    private val selectedTractorTrailerRepository: SelectedTractorTrailerRepository,
    private val remoteSelectTractorTrailerRepository: RemoteSelectTractorTrailerRepository
) : ViewModel() {

    val trucks: List<TractorTrailer> = tractorTrailerRepository.getTractorTrailers("Semi")
    val trailers: List<TractorTrailer> = tractorTrailerRepository.getTractorTrailers("Trailer")

    /** Makes truck and trailers the driver's from now on; the ended and new periods go to the server. */
    fun save(truck: TractorTrailer, trailers: List<TractorTrailer>, companyId: Int, userId: Int) {
        val periods = selectedTractorTrailerRepository.select(listOf(truck.id), "Semi", companyId, userId) +
                selectedTractorTrailerRepository.select(trailers.map { it.id }, "Trailer", companyId, userId)
        // Not in viewModelScope: the screen closes at once, the requests go on.
        CoroutineScope(Dispatchers.IO).launch {
            for (p in periods) {
                try {
                    remoteSelectTractorTrailerRepository.saveSelectedTractorTrailer(
                        TractorTrailerReq(p.id, p.companyId, p.userId, p.modifiedAt, p.startDate, p.endDate),
                        p.vehicleType == "Trailer"
                    )
                } catch (e: IOException) {
                    Log.d(Common.LOG_TAG, "saveSelectedTractorTrailer: $e")
                }
            }
        }
    }
}
