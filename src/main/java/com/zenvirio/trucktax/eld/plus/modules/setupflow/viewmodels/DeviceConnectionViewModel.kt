/*
 * Runs one ELD scan through OBDController and publishes a list that joins the last-connected ELD
 * with any new one the scan found. The activity calls finalDeviceList and observes finalList. The
 * scan state is read by polling obdController.status rather than through a callback.
 * DeviceListRepository.combinedList decides the final shape of the list.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvirio.trucktax.eld.plus.modules.setupflow.model.Device
import com.zenvirio.trucktax.eld.plus.modules.setupflow.repository.DeviceListRepository
import com.zenvirio.trucktax.eld.obd.OBDController
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DeviceConnectionViewModel @Inject constructor(private var deviceListRepository: DeviceListRepository) :
    ViewModel() {

    /**
     * Written only by finalDeviceList; each call replaces the whole list.
     */
    private var _finalList = MutableLiveData<ArrayList<Any>>()
    val finalList: LiveData<ArrayList<Any>> get() = _finalList

    fun finalDeviceList(obdController: OBDController, savedSsid: String) {
        viewModelScope.launch {
            // OBDController's scan answers on the main looper: "found" (then "connected") with the
            // ELD it found, or "notInRange"; the ELD last connected (savedSsid) is listed apart.
            obdController.updateStatus("scanning")
            obdController.initializeScan()
            // Checks every 200 ms and gives up after 15 s, so the status can still be "scanning"
            // here; the check below then skips the available entry.
            withTimeoutOrNull(15000) { while (obdController.status == "scanning") delay(200) }
            // The one name is used for both the saved and the found entry.
            val name = obdController.currentOBD.name + " ELD"
            val previouslyConnectedDevices = arrayListOf<Device>()
            if (savedSsid.isNotEmpty()) previouslyConnectedDevices.add(Device(name, savedSsid, true))
            val availableDevices = arrayListOf<Device>()
            // An ELD whose SSID equals the saved one is left out, so it is not listed twice; for
            // saved "X" and found "X", only the previous entry appears.
            if (obdController.status != "scanning" && obdController.status != "notInRange" && obdController.connectingSSID != savedSsid) {
                availableDevices.add(Device(name, obdController.connectingSSID, false))
            }
            // postValue delivers the list to observers on the main thread.
            _finalList.postValue(
                deviceListRepository.combinedList(
                    previouslyConnectedDevices,
                    availableDevices
                )
            )
        }
    }
}
