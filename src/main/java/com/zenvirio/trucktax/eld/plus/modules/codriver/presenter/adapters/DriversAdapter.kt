/*
 * Shows the drivers with a radio button per row. A tap rebuilds the list so that only the tapped
 * driver is selected, resubmits it and passes the driver to the callback. DIFF matches rows by
 * userId, so only the rows whose selection changed are rebound.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver

/**
 * The company's drivers, one selectable row each; a tap marks the row and reports the driver.
 */
class DriversAdapter(
    private val context: Context,
    private val onDriverClick: (Driver) -> Unit
) : ListAdapter<Driver, DriversAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.driver_name)
        val selected: RadioButton = view.findViewById(R.id.driver_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_driver, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val driver = getItem(position)
        // The driver_name string takes the first and last name as its two arguments.
        holder.name.text = context.getString(R.string.driver_name, driver.driverFirstName, driver.driverLastName)
        holder.selected.isChecked = driver.isSelected
        holder.itemView.setOnClickListener {
            // Rows are copied, not changed in place, so DIFF sees the difference; e.g. tapping
            // userId 7 sets isSelected on 7 and clears it on every other row.
            val rows = currentList.map { it.copy(isSelected = it.userId == driver.userId) }
            submitList(rows)
            onDriverClick(driver)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Driver>() {
            // Identity is userId, while content uses the data class equals, so a flipped
            // isSelected counts as a change.
            override fun areItemsTheSame(oldItem: Driver, newItem: Driver) = oldItem.userId == newItem.userId
            override fun areContentsTheSame(oldItem: Driver, newItem: Driver) = oldItem == newItem
        }
    }
}
