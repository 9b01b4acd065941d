package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.BaseFullActivity
import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer

import dagger.hilt.android.AndroidEntryPoint

/**
 * The power-unit (truck and trailer) selection screen: the device-connected screen starts it to
 * reselect the power unit. The driver picks one truck of the fleet and any trailers and saves; the
 * truck's VIN and number become the power unit's, and the screen closes.
 */
@AndroidEntryPoint
class TractorTrailerActivity : Hilt_TractorTrailerActivity() {

    private lateinit var tractorTrailerViewModel: TractorTrailerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tractor_trailer)
        setCurrentActivity(this)
        tractorTrailerViewModel = ViewModelProvider(this)[TractorTrailerViewModel::class.java]
        val trucks = findViewById<RadioGroup>(R.id.rg_trucks)
        val trailers = findViewById<LinearLayout>(R.id.ll_trailers)
        tractorTrailerViewModel.trucks.forEach { trucks.addView(RadioButton(this).apply { text = it.truckNo; tag = it }) }
        tractorTrailerViewModel.trailers.forEach { trailers.addView(CheckBox(this).apply { text = it.truckNo; tag = it }) }
        findViewById<View>(R.id.btn_save).setOnClickListener {
            // Nothing is saved until a truck is picked.
            val truck = trucks.findViewById<RadioButton>(trucks.checkedRadioButtonId)?.tag as TractorTrailer? ?: return@setOnClickListener
            val chosen = trailers.children.filter { (it as CheckBox).isChecked }.map { it.tag as TractorTrailer }.toList()
            val prefManager = appController.prefManager
            tractorTrailerViewModel.save(truck, chosen, prefManager.companyId.toInt(), prefManager.userId.toInt())
            prefManager.update(PrefManager.VIN, truck.vin)
            prefManager.updateTruckTitle(truck.truckNo)
            finish()
        }
    }
}
