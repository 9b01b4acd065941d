/*
 * Shows the readings a connected device reported, taken from the launching intent's extras keyed
 * by DeviceConnection constant names. It offers three actions: go to the dashboard, reselect the
 * power unit, or call support. onCreate reads the extras before setViews, which copies them into
 * the text views and shows the VIN mismatch panel. The from extra is passed on to
 * TractorTrailerActivity and decides whether back press is honoured. A support call goes through a
 * dialog and a CALL_PHONE permission check before the view model handles it.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.DashboardActivity
import com.zenvirio.trucktax.eld.common.dialog.DialogClickListener
import com.zenvirio.trucktax.eld.common.dialog.InvalidVinDialog
import com.zenvirio.trucktax.eld.databinding.ActivityDeviceConnectedBinding
import com.zenvirio.trucktax.eld.plus.framework.base.BaseActivity
import com.zenvirio.trucktax.eld.plus.modules.setupflow.enums.DeviceConnection
import com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels.DeviceConnectedViewModel
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceConnectedActivity : BaseActivity<ActivityDeviceConnectedBinding>(),
    DialogClickListener {

    private lateinit var appController: AppController
    private lateinit var deviceConnectedViewModel: DeviceConnectedViewModel
    private var mInvalidVinDialog: InvalidVinDialog? = null
    private val REQUEST_CALL_PHONE = 12

    var from = ""
    var engineStatus = ""
    var odometer = ""
    var engineHours = ""
    var eldAcquiredVin = ""
    var powerUnitVin = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_device_connected
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        appController = application as AppController
        deviceConnectedViewModel= ViewModelProvider(this).get(DeviceConnectedViewModel::class.java)
        // A missing extra becomes the text "null" through toString. In that case from is "null",
        // which is neither blank nor setup, so back press works normally.
        from = (intent.getStringExtra("from") as String?).toString()

        // The same holds for each reading, so an absent value shows on screen as null.
        engineStatus = intent.getStringExtra(DeviceConnection.ENGINE_STATUS.name).toString()
        odometer = intent.getStringExtra(DeviceConnection.ODOMETER.name).toString()
        engineHours = intent.getStringExtra(DeviceConnection.ENGINE_HOURS.name).toString()
        eldAcquiredVin = intent.getStringExtra(DeviceConnection.ELD_ACQUIRED_VIN.name).toString()
        powerUnitVin = intent.getStringExtra(DeviceConnection.POWER_UNIT_VIN.name).toString()
        setViews()
        binding.skipToDashboard.setOnClickListener {
            navigateToDashboard()
        }
        binding.reselectPowerUnit.setOnClickListener {
            navigateToTruckTrailer()
        }
        binding.btnCallSupport.setOnClickListener {
            // The activity is passed as the DialogClickListener, whose clickOnCall is overridden
            // below.
            mInvalidVinDialog = InvalidVinDialog(this, this)
        }
    }


    private fun setViews() {
        binding.tvEngineStatus.text = engineStatus
        binding.tvOdometerValue.text = odometer
        binding.tvEngineHoursValue.text = engineHours
        binding.tvEldVinValue.text = eldAcquiredVin
        binding.tvPowerUnitVinValue.text = powerUnitVin

        binding.llVinMismatch.visibility = View.VISIBLE
    }

    private fun hideVinMismatchInfo() {
        binding.llVinMismatch.visibility = View.GONE
    }

    private fun navigateToDashboard(){

        val intent = Intent(this@DeviceConnectedActivity, DashboardActivity::class.java)

        startActivity(intent)
        // finish removes this screen, so going back from the dashboard does not return here.
        // navigateToTruckTrailer does not call finish, so this screen stays underneath it.
        finish()
    }

    private fun navigateToTruckTrailer(){
        val intent = Intent(this, TractorTrailerActivity::class.java)
        // The extra is passed on only when from equals setup, ignoring case. Any other value
        // starts TractorTrailerActivity without the extra.
        if (from.isNotBlank()) {
            if (from.equals(DeviceConnection.setup.name, ignoreCase = true)) {
                intent.putExtra(
                    "from",
                    DeviceConnection.setup.name
                )

            }
        }
        startActivity(intent)
    }

    override fun onBackPressed() {
        // The progress bar is hidden even when the back press itself is ignored.
        binding.progressBar.visibility = View.GONE
        // Back press is ignored when coming from setup.
        if (from != DeviceConnection.setup.name) {
            super.onBackPressed()
        }
    }

    override fun clickOnCall(dialog: AlertDialog) {
        // Without CALL_PHONE, only the permission request is made, under REQUEST_CALL_PHONE, and
        // the dialog stays open. Once the permission is granted, callCustomerCare is invoked and
        // the dialog is dismissed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE),REQUEST_CALL_PHONE )
        } else {
            deviceConnectedViewModel.callCustomerCare(this, appController)
            dialog.dismiss()
        }
    }
}
