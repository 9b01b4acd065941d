/*
 * Shows unidentified log events as rows, each with the event's date and time and its type. A null
 * list is shown as an empty list, because the count falls back to 0.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedEventLogModel

class UnidentifiedLogEventsAdapter(
    private val context: Context,
    private val items: List<UnidentifiedEventLogModel>?
) : RecyclerView.Adapter<UnidentifiedLogEventsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvEventDateTime: TextView = itemView.findViewById(R.id.tvEventDateTimeValue)
        val tvEventType: TextView = itemView.findViewById(R.id.tvEventTypeValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.unidentified_log_event_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This line only runs when items is non-null, since a null list yields zero rows. If a
        // field is null, the template prints the word "null" after the tab.
        val item = items?.get(position)
        holder.tvEventDateTime.text = "\t${item?.eventDateAndTime}"
        holder.tvEventType.text = "\t${item?.eventType}"
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never asked for one.
        return items?.size ?: 0
    }
}
