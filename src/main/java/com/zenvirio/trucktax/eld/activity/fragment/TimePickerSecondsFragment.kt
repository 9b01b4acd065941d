/*
 * Shows a dialog with hour, minute and second number pickers and passes the chosen time to a
 * listener. Callers set the ranges, initial time, includeHours and callbacks before the dialog is
 * built. onCreateDialog may replace the initial time with one parsed from the "currentDate"
 * argument, inflates the layout and sets up the pickers. The buttons then either report the picker
 * values or run the cancel callback.
 */
package com.zenvirio.trucktax.eld.activity.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zenvirio.trucktax.eld.R

class TimePickerSecondsFragment : DialogFragment() {
    interface OnTimeSecondsSetListener {
        fun onTimeSet(hour: Int, minute: Int, second: Int)
    }

    /**
     * Defaults to a no-op, so Cancel only closes the dialog unless setOnCancelOption was called.
     */
    private var onCancelOption: () -> Unit = {}
    private var cancelText = "Cancel"
    /**
     * While this is null, the positive button closes the dialog without reporting anything.
     */
    private var onTimeSetOption: OnTimeSecondsSetListener? = null
    private var timeSetText = "Set time"
    private lateinit var hourPicker: NumberPicker
    private lateinit var minPicker: NumberPicker
    private lateinit var secPicker: NumberPicker

    /**
     * These bounds are only read in onCreateDialog, so changes made after the dialog is created
     * have no effect.
     */
    var minValueHour: Int = 0
    var maxValueHour: Int = 23
    var minValueMinute: Int = 0
    var maxValueMinute: Int = 59
    var minValueSecond: Int = 0
    var maxValueSeconds: Int = 59

    /**
     * A usable "currentDate" argument overwrites all three values.
     */
    var initialHour: Int = 0
    var initialMinute: Int = 0
    var initialSeconds: Int = 0
    /**
     * When false, the hour row is hidden and the listener gets 0 for the hour.
     */
    var includeHours: Boolean = true

    private lateinit var timePickerLayout: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: FragmentActivity? = activity
        if (activity == null) {
            throw IllegalStateException("Activity cannot be null")
        }

        // Throws if the fragment was shown without an arguments bundle.
        val arguments = arguments!!
        val currentDate = arguments.getString("currentDate")

        if (currentDate != null) {
            val length = arguments.getString("currentDate", "").length
            // The time part follows the date after a space: "MM/DD HH:MM:SS"
            if (length > 0 && currentDate != "MM/DD HH:MM:SS") {
                // The second space-separated token is the time, so "08:05:09" gives hour 8, minute
                // 5 and second 9. A value without a space or with fewer than three numeric parts
                // throws here.
                val split: Array<String> = currentDate.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val timeBreakup: Array<String> = split[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                initialHour = timeBreakup[0].toInt()
                initialMinute = timeBreakup[1].toInt()
                initialSeconds = timeBreakup[2].toInt()
            }
        }

        val builder = AlertDialog.Builder(activity, R.style.DateTimePickerCustomTheme)
        timePickerLayout = requireActivity().layoutInflater.inflate(R.layout.time_picker_seconds, null)

        setupTimePickerLayout()
        builder.setView(timePickerLayout)
        builder.setTitle(requireActivity().getString(R.string.set_time))

        // The picker values are read when the button is pressed, not when the dialog is built.
        builder.setPositiveButton(timeSetText) { _, _ ->
            onTimeSetOption?.onTimeSet(
                if (includeHours) hourPicker.value else 0,
                minPicker.value,
                secPicker.value
            )
        }.setNegativeButton(cancelText) { _, _ ->
            onCancelOption()
        }

        return builder.create()
    }

    /**
     * Must be called before the button is pressed. Only the latest listener is kept.
     */
    fun setOnTimeSetOption(onTimeSet: OnTimeSecondsSetListener) {
        onTimeSetOption = onTimeSet
    }

    /**
     * The label is only used if this is called before the dialog is created.
     */
    fun setOnCancelOption(text: String, onCancelOption: () -> Unit) {
        this.onCancelOption = onCancelOption
        cancelText = text
    }

    private fun setupTimePickerLayout() {
        bindViews()
        // The ranges are set before setupInitialValues, so each initial value goes into a picker
        // whose bounds are already configured.
        setupMaxValues()
        setupMinValues()
        setupInitialValues()

        if (!includeHours) {
            timePickerLayout.findViewById<LinearLayout>(R.id.hours_container).visibility = View.GONE
        }
    }

    private fun bindViews() {
        hourPicker = timePickerLayout.findViewById(R.id.hours)
        minPicker = timePickerLayout.findViewById(R.id.minutes)
        secPicker = timePickerLayout.findViewById(R.id.seconds)
    }

    private fun setupMaxValues() {
        hourPicker.maxValue = maxValueHour
        minPicker.maxValue = maxValueMinute
        secPicker.maxValue = maxValueSeconds
    }

    private fun setupMinValues() {
        hourPicker.minValue = minValueHour
        minPicker.minValue = minValueMinute
        secPicker.minValue = minValueSecond
    }

    private fun setupInitialValues() {
        hourPicker.value = initialHour
        minPicker.value = initialMinute
        secPicker.value = initialSeconds
    }
}
