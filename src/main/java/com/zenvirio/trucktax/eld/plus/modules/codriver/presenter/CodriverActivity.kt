/*
 * Lets the driver choose a co-driver from a list, remove the current one, or toggle automatic
 * co-driver removal. The activity observes three LiveData values on CoDriverViewModel (the driver
 * list, whether Remove is shown, and the auto-remove flag) and pushes them into the RecyclerView,
 * the Remove text and the checkbox. Tapping a row only records the choice in selectedDriver.
 * Nothing is saved until Done, which sends that choice to addCoDriver with the company and user
 * ids from PrefManager and then closes the screen. Removal asks for confirmation, then submits an
 * empty driver record the same way.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.presenter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.databinding.ActivityCodriverBinding
import com.zenvirio.trucktax.eld.plus.framework.base.BaseActivity
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriver
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.adapters.DriversAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CodriverActivity : Hilt_CodriverActivity<ActivityCodriverBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_codriver
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // appController must be set first because applyTheme and every listener below read it, and
        // a theme has to be applied before super.onCreate creates the views to take effect.
        appController = application as AppController
        applyTheme(appController, this)
        super.onCreate(savedInstanceState)

        coDriverViewModel = ViewModelProvider(this)[CoDriverViewModel::class.java]

        binding.rvCodrivers.layoutManager = LinearLayoutManager(this)
        // The row callback only stores the tapped driver, so changing rows before Done just
        // overwrites the selection.
        driversAdapter = DriversAdapter(this) {
            onClick(driver = it, reloadList = false)
        }
        binding.rvCodrivers.adapter = driversAdapter
        // Each toggle is written to preferences and the view model at once, not deferred to Done.
        binding.cbAutoRemove.setOnCheckedChangeListener { _, isChecked ->
            appController.prefManager.update("autoRemoveCoDriver", isChecked)
            coDriverViewModel.saveIsAutoRemove(isChecked)
        }

        coDriverViewModel.list.observe(this) {
            driversAdapter.submitList(it)
        }

        coDriverViewModel.isRemoveVisible.observe(this) {
            binding.tvRemove.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Setting isChecked here fires the change listener above when the value differs, which
        // writes the same flag back to preferences and the view model.
        coDriverViewModel.isAutoRemove.observe(this) {
            binding.cbAutoRemove.isChecked = it
        }

        binding.ivBack.setOnClickListener { onBackPressed() }

        binding.tvRemove.setOnClickListener { showRemoveWarning() }

        binding.cvDone.setOnClickListener {
            // Only a checked box is written again here, since an unchecked state was already
            // stored by the change listener.
            if (binding.cbAutoRemove.isChecked) {
                appController.prefManager.update(
                    "autoRemoveCoDriver",
                    binding.cbAutoRemove.isChecked
                )
            }
            // If no row was tapped, selectedDriver is null, nothing is saved, and the screen still
            // closes.
            selectedDriver?.let {
                coDriverViewModel.addCoDriver(
                    driver = it,
                    companyId = PrefManager(applicationContext).companyId,
                    driverId = PrefManager(applicationContext).userId,
                    reloadList = false
                )
            }
            finish()
        }
    }

    private fun onClick(driver: Driver, reloadList: Boolean) {
        selectedDriver = driver
    }

    /**
     * Reuses the shared popup layout, swapping its body for the dialog_logout view and relabelling
     * that view's text and buttons for co-driver removal.
     */
    private fun showRemoveWarning() {
        val dialog = appController.common.createPopLayout("info", this)
        dialog.findViewById<TextView>(com.eldmandate.hos.R.id.pop_header_text)
            .setText(com.zenvirio.trucktax.eld.R.string.remove_co_driver_heading)

        val parent = dialog.findViewById<ViewGroup>(com.eldmandate.hos.R.id.pop_body)
        parent.removeAllViews()
        val child = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null)
        child.findViewById<TextView>(com.zenvirio.trucktax.eld.R.id.logout_text).text =
            resources.getString(com.zenvirio.trucktax.eld.R.string.remove_co_driver_body)

        child.findViewById<TextView>(R.id.logout_ok).text =
            resources.getString(R.string.yes)
        child.findViewById<View>(R.id.logout_ok).setOnClickListener(View.OnClickListener {
            // An empty driver record stands for "no co-driver"
            onClick(Driver(0, "", "", "", false, true), reloadList = true)
            // The onClick call just above assigns selectedDriver, so the non-null assertion cannot
            // fail here.
            coDriverViewModel.addCoDriver(
                driver = selectedDriver!!,
                companyId = PrefManager(applicationContext).companyId,
                driverId = PrefManager(applicationContext).userId,
                reloadList = false
            )
            dialog.dismiss()
            finish()
        })
        child.findViewById<TextView>(R.id.logout_cancel).text =
            resources.getString(R.string.cancel)
        child.findViewById<View>(R.id.logout_cancel).setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        // This is the same pop_body container cleared above, so the inflated view becomes its only
        // content.
        val flContent = dialog.findViewById<ViewGroup>(com.eldmandate.hos.R.id.pop_body)
        flContent.addView(child)
        dialog.show()
    }

    private lateinit var appController: AppController

    private lateinit var coDriverViewModel: CoDriverViewModel
    private lateinit var driversAdapter: DriversAdapter
    private lateinit var codriverList: List<CoDriver>

    /**
     * Stays null until a row is tapped or removal is confirmed.
     */
    private var selectedDriver: Driver? = null
}
