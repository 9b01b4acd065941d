/*
 * Lists unidentified trips, one row each with start, end and total driving duration. Tapping a
 * row's arrow opens UnidentifiedTripLogActivity for that trip. A null list shows no rows.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.DashboardActivity
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedTripModel
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views.UnidentifiedTripLogActivity

class UnidentifiedTripsAdapter(
    private val context: Context,
    private val items: List<UnidentifiedTripModel>?
) : RecyclerView.Adapter<UnidentifiedTripsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStartDateTime: TextView = itemView.findViewById(R.id.tvStartDateTimeValue)
        val tvEndDateTime: TextView = itemView.findViewById(R.id.tvEndDateTimeValue)
        val tvTotalDrivingDuration: TextView = itemView.findViewById(R.id.tvTotalDrivingDurationValue)
        val imgArrow: ImageView = itemView.findViewById(R.id.imgArrow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_unidentified_trips_duration, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position)
        holder.tvStartDateTime.text = "\t${item?.startDateTime}"
        holder.tvEndDateTime.text = "\t${item?.endDateTime}"
        // The text is built as tab, duration, tab, then "Hrs". A null duration shows as the word
        // "null".
        holder.tvTotalDrivingDuration.text =
            "\t${item?.totalDuration}" + "\t" + "Hrs"
        // The listener captures this bind's position. If rows are later inserted or removed
        // without a rebind, the index it sends can point at a different trip.
        holder.imgArrow.setOnClickListener {
            // Only the row index is sent, under the "trip" key, not the trip itself. The opened
            // screen gets a number, not the model.
            val intent = Intent(context, UnidentifiedTripLogActivity::class.java).putExtra("trip", position)
            context.startActivity(intent)
            // The static dashboard flag is cleared after the new screen is started, on every arrow
            // tap.
            DashboardActivity.isDashboardInBackStack = false
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
