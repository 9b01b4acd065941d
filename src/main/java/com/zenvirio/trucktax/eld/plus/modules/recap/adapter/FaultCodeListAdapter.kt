/*
 * Binds the given list of fault codes to rows inflated from item_fault_code, filling a title, a
 * description and a dates line for each row.
 */
package com.zenvirio.trucktax.eld.plus.modules.recap.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.plus.modules.faultcode.data.FaultCode

/**
 * Lists fault codes: code, FMI and source, the description, and when it was first and last seen.
 */
class FaultCodeListAdapter(private val faultCodes: ArrayList<FaultCode>) :
    RecyclerView.Adapter<FaultCodeListAdapter.ViewHolder>() {

    /**
     * Looks up the three text views once per row view, so rebinding reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.fault_code_title)
        val description: TextView = view.findViewById(R.id.fault_code_description)
        val dates: TextView = view.findViewById(R.id.fault_code_dates)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_fault_code, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val faultCode = faultCodes[position]
        val context = holder.itemView.context
        // The argument order of code, FMI and source must match the placeholders of
        // fault_code_title.
        holder.title.text = context.getString(R.string.fault_code_title, faultCode.code, faultCode.fmi, faultCode.source)
        holder.description.text = faultCode.description
        holder.dates.text = context.getString(
            R.string.fault_code_dates, faultCode.createdAt, faultCode.modifiedAt, faultCode.occurrence, faultCode.status
        )
    }

    /**
     * Reads the list that was passed in directly, so whoever changes that list must notify the
     * adapter.
     */
    override fun getItemCount(): Int = faultCodes.size
}
