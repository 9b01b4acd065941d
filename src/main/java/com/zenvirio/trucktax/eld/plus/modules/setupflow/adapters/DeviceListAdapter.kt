/*
 * Shows a RecyclerView list that mixes plain String section headers with Device rows, such as the
 * list combinedList builds. getItemViewType picks the row kind from the runtime type of each
 * element. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element
 * back to String or Device. Tapping a device row passes that Device to the callback given in the
 * constructor.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.plus.modules.setupflow.enums.DeviceConnection
import com.zenvirio.trucktax.eld.plus.modules.setupflow.model.Device

/**
 * devices may be null, which shows an empty list. Every element must be a String or a Device,
 * because any other element is treated as a device row and cast to Device.
 */
class DeviceListAdapter(
    private val devices: ArrayList<Any>?,
    private val onDeviceClick: (Device) -> Unit // Callback for item clicks

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_DEVICE = 1

    override fun getItemViewType(position: Int): Int {
        // Example: for ["Previously Connected Device", d1, "Available Devices", d2] this returns
        // 0, 1, 0, 1, so each header string gets the header layout.
        return if (devices?.get(position) is String) VIEW_TYPE_HEADER else VIEW_TYPE_DEVICE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_header,
                parent,
                false
            )
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_device,
                parent,
                false
            )
            val viewHolder = DeviceViewHolder(view)

            // Set click listener
            viewHolder.itemView.setOnClickListener {
                // The position is read when the tap happens, not when the holder is created,
                // because this holder is reused for other rows. NO_POSITION means the row has no
                // adapter position right now, for example while it is being removed, and in that
                // case the tap is ignored.
                val position = viewHolder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onDeviceClick(devices?.get(position) as Device)
                }
            }

            viewHolder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(devices?.get(position) as String)
        } else if (holder is DeviceViewHolder) {
            holder.bind(devices?.get(position) as Device)
        }
    }

    override fun getItemCount(): Int = devices?.size ?: 0

    // ViewHolder for Header
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerText: TextView = itemView.findViewById(R.id.header_text_devices)

        fun bind(header: String) {
            headerText.text = header
        }
    }

    // ViewHolder for Device Item
    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val deviceName: TextView = itemView.findViewById(R.id.device_name)
        private val deviceId: TextView = itemView.findViewById(R.id.device_id)
        private val deviceIcon: ImageView = itemView.findViewById(R.id.device_icon)

        fun bind(device: Device) {
            deviceName.text = device.name
            deviceId.text = "ID: ${device.id}"

            // The icon is chosen by a name prefix matching the enum constant names, so "PT30-123"
            // gets the PT30 image. Other names get the row layout's plain icon.
            if (device.name.startsWith(DeviceConnection.PT30.name)){
                deviceIcon.setImageResource(R.drawable.pt30image)
            } else if (device.name.startsWith(DeviceConnection.IOSIX.name)){
                deviceIcon.setImageResource(R.drawable.iosiximage)
            } else {
                deviceIcon.setImageResource(R.color.ui_icon)
            }
        }
    }
}
