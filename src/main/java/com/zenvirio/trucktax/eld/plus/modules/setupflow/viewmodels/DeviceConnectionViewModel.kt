package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvirio.trucktax.eld.plus.modules.setupflow.model.Device
import com.zenvirio.trucktax.eld.plus.modules.setupflow.repository.DeviceListRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class DeviceConnectionViewModel @Inject constructor(private var deviceListRepository: DeviceListRepository) :
    ViewModel() {

    /**
     * Holds whatever combinedList returns, unchanged.
     */
    private var _finalList = MutableLiveData<ArrayList<Any>>()
    val finalList: LiveData<ArrayList<Any>> get() = _finalList

    /**
     * Fixed entries that are merged with availableDevices on every request.
     */
    private val previouslyConnectedDevices: ArrayList<Device> = arrayListOf(
        Device("PT30_C9D8", "3B78907823", true),
        Device("PT30_C9D8", "3B78907823", false),
        Device("IOSIX ELD", "3B78907823", false)
    )

    private val availableDevices: ArrayList<Device> = arrayListOf(
        Device("PT30_C9D8", "3B78907823", false),
        Device("IOSIX ELD", "3B78907823", false),
        Device("PT30_C9D8", "3B78907823", false),
        Device("IOSIX ELD", "3B78907823", false),
        Device("PT30_C9D8", "3B78907823", false),
        Device("IOSIX ELD", "3B78907823", false)
    )

    /**
     * postValue delivers on the main thread; if several posts land before delivery, observers see
     * only the last.
     */
    fun finalDeviceList() {
        viewModelScope.launch {
            _finalList.postValue(
                deviceListRepository.combinedList(
                    previouslyConnectedDevices,
                    availableDevices
                )
            )
        }
    }
}
