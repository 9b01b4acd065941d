/*
 * Merges two device lists into the String-and-Device form that DeviceListAdapter reads, with each
 * section preceded by its header string. Empty inputs still yield both headers.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.repository

import com.zenvirio.trucktax.eld.plus.modules.setupflow.model.Device
import javax.inject.Inject

class DeviceListRepository @Inject constructor() {

    suspend fun combinedList(
        previouslyConnectedDevices: ArrayList<Device>,
        availableDevices: ArrayList<Device>
    ):ArrayList<Any> {
        return arrayListOf<Any>().apply {
            add("Previously Connected Device")
            addAll(previouslyConnectedDevices)
            add("Available Devices")
            addAll(availableDevices)
        }
    }
}
