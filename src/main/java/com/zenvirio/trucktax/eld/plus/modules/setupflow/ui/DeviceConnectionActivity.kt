/*
 * Lets the driver search for ECM-linked ELD devices, pick one and open DeviceConnectedActivity, or
 * skip to the dashboard. onCreate stores the "from" extra and wires the search and skip buttons.
 * Searching switches the screen to list mode, observes the view model's finalList to build a
 * DeviceListAdapter, and starts a scan through the shared OBDController from AppController.
 * Picking a device packs its current readings into an Intent and finishes this screen. The "from"
 * value and the list's visibility together decide what back does.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.activity.DashboardActivity
import com.zenvirio.trucktax.eld.databinding.ActivityDeviceConnectionBinding
import com.zenvirio.trucktax.eld.plus.modules.setupflow.adapters.DeviceListAdapter
import com.zenvirio.trucktax.eld.plus.modules.setupflow.enums.DeviceConnection
import com.zenvirio.trucktax.eld.plus.modules.setupflow.model.Device
import com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels.DeviceConnectionViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceConnectionActivity : Hilt_DeviceConnectionActivity<ActivityDeviceConnectionBinding>() {

    private lateinit var deviceConnectionViewModel: DeviceConnectionViewModel

    override fun getLayoutRes(): Int {
        return R.layout.activity_device_connection
    }

    var from = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // getStringExtra gives null when the extra is absent, and toString() turns that into the
        // text "null", so from is never empty and then matches neither setup nor dashBoard.
        from = intent.getStringExtra("from").toString()

        deviceConnectionViewModel =
            ViewModelProvider(this)[DeviceConnectionViewModel::class.java]

        binding.searchDevices.setOnClickListener {
            navigateToAvailableDeviceList()
        }
        binding.skipToDashboard.setOnClickListener {
            navigateToDashboard()
        }

    }

    private fun navigateToAvailableDeviceList() {
        binding.titleText.text = getString(R.string.select_ecm_linked_devices)
        binding.progressBar.visibility = View.VISIBLE
        showAvailableDeviceList()
    }

    private fun showAvailableDeviceList() {

        binding.availableDeviceList.visibility = View.VISIBLE
        binding.imageSearchDevice.visibility = View.GONE

        binding.availableDeviceList.layoutManager = LinearLayoutManager(this)

        // A null or empty list leaves whatever adapter was set before, so the RecyclerView keeps
        // its previous rows.
        deviceConnectionViewModel.finalList.observe(this) { finalList ->
            if (!finalList.isNullOrEmpty()) {
                val adapter = DeviceListAdapter(finalList) { device ->
                    connectToDevice(device)
                }
                binding.availableDeviceList.adapter = adapter
            }
        }
        val appController = application as AppController
        // finalDeviceList launches a coroutine and returns at once; the list arrives later through
        // the observer above. The saved "ssid" preference marks the ELD connected before, and ""
        // means there is none.
        deviceConnectionViewModel.finalDeviceList(appController.obdController, appController.prefManager.get("ssid", ""))
        binding.progressBar.visibility = View.GONE

    }

    internal fun connectToDevice(device: Device) {
        val intent = Intent(this, DeviceConnectedActivity::class.java)
        // Readings are passed as strings keyed by DeviceConnection enum names, so
        // DeviceConnectedActivity must read them with the same keys.
        // The live values of OBDController; the power unit VIN is the one the driver entered.
        val obd = (application as AppController).obdController
        // Only engineStat equal to "1" shows "On"; any other value, null included, shows "Off".
        intent.putExtra(DeviceConnection.ENGINE_STATUS.name, if (obd.engineStat == "1") "On" else "Off")
        intent.putExtra(DeviceConnection.ODOMETER.name, obd.engineMiles)
        intent.putExtra(DeviceConnection.ENGINE_HOURS.name, obd.engineHours.toString())
        intent.putExtra(DeviceConnection.ELD_ACQUIRED_VIN.name, obd.vin)
        intent.putExtra(DeviceConnection.POWER_UNIT_VIN.name, (application as AppController).prefManager.get(PrefManager.VIN, ""))
        // The setup origin is forwarded so the next screen knows it is part of setup; the
        // dashboard origin is not passed on.
        if ((from.isNotEmpty()) && (from == DeviceConnection.setup.name)) {
            intent.putExtra("from", DeviceConnection.setup.name)
        }
        startActivity(intent)
        // finish() removes this screen from the back stack, so back from the connected screen does
        // not return here.
        finish()
    }

    private fun navigateToDashboard() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }

    /**
     * Undoes the view changes of navigateToAvailableDeviceList; the finalList observer stays
     * registered.
     */
    private fun navigateToSearchDevice() {
        binding.titleText.text = getString(R.string.ecm_linked_devices)
        binding.imageSearchDevice.visibility = View.VISIBLE
        binding.availableDeviceList.visibility = View.GONE
        binding.progressBar.visibility = View.GONE

    }

    @SuppressLint("GestureBackNavigation")
    override fun onBackPressed() {
        // Shown first and hidden in both branches: by navigateToSearchDevice or just before
        // leaving.
        binding.progressBar.visibility = View.VISIBLE
        // From the device list back goes to the search view; from the search view it leaves.
        if ((from == DeviceConnection.setup.name || from == DeviceConnection.dashBoard.name)
            && binding.availableDeviceList.visibility == View.VISIBLE) {
            navigateToSearchDevice()
        } else {
            binding.progressBar.visibility = View.GONE
            super.onBackPressed()
        }
    }
}
