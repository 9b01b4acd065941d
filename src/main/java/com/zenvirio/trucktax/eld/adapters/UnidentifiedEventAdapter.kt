/*
 * A list adapter that shows duty log events one per row, working on its own copy of the given
 * list. Rows with eventType 1 to 7 that are not first and whose fifth extra ends in "D0" get a
 * checkbox that flips the event's analysis flag and reports it through Callback.updateChart. Rows
 * of type 1, code 4 also get an alter icon that opens UnidentifiedDialog with a bounded date-time
 * picker. The single shared dialogCallback then inserts a new event after that row on a positive
 * click. updateList replaces the rows without redrawing, while updateViolationEntries swaps the
 * eventType 10 rows, re-sorts by startTime and redraws.
 */
package com.zenvirio.trucktax.eld.adapters

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import com.zenvirio.eld.violation.DutyLogList
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.activity.BaseFullActivity
import com.zenvirio.trucktax.eld.activity.fragment.DateTimePickerFragment
import com.zenvirio.trucktax.eld.common.Calculation
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Constants
import com.zenvirio.trucktax.eld.common.Format
import com.zenvirio.trucktax.eld.common.dialog.UnidentifiedDialog

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * eventList is copied into dataList in init, so later changes to the caller's list show only after
 * updateList or updateViolationEntries.
 */
class UnidentifiedEventAdapter(val mActivity: BaseFullActivity?, eventList: ArrayList<DutyLogList.DutyLog>) : BaseAdapter() {
    private val className = javaClass.simpleName
    private val inflater: LayoutInflater = LayoutInflater.from(mActivity)
    var callback: Callback? = null
    /**
     * The adapter's own rows: getView, getItem and getCount read them, and onPositiveClick and the
     * two update methods change them.
     */
    private val dataList = ArrayList<DutyLogList.DutyLog>()
    /**
     * Uses a 12-hour clock with an English AM/PM marker; for example, 13:05 is shown as "01:05
     * PM".
     */
    private val formatter = SimpleDateFormat("hh:mm aa", Locale.ENGLISH)
    val common = Common(mActivity?.appController, dbCall = false)
    /**
     * One object serves every row: bindDialog and setDuty must run before the dialog shows,
     * because onPositiveClick reads whichever dialog and event were bound last.
     */
    private var dialogCallback:UnidentifiedDialog.Callback = object: UnidentifiedDialog.Callback{
        var dialog :UnidentifiedDialog? = null
        var eventForm:DutyLogList.DutyLog? = null

        override fun bindDialog(dialog: UnidentifiedDialog) {
            this.dialog = dialog
        }

        override fun setDuty(dutyLog: DutyLogList.DutyLog) {
            this.eventForm = dutyLog
        }

        override fun onPositiveClick() {
            // methodName is used only for the enter and exit log lines.
            val methodName = Thread.currentThread().stackTrace[2].methodName
            Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
            // The pair's two values are passed to Common.getEvent and appendDutyLog and stored as
            // extras 1 and 2 of the new row; with no radio button checked it is (0,0).
            val pair = when(dialog?.dialog?.findViewById<RadioGroup>(R.id.unidentified_change_rg)?.checkedRadioButtonId){
                R.id.unidentified_change_r_pu -> { Pair(3,1) }
                R.id.unidentified_change_r_of -> { Pair(1,1) }
                R.id.unidentified_change_r_sb -> { Pair(1,2) }
                else -> {Pair(0,0)}
            }
            // The event label is logged and written into the source event's extras[5].
            val event = Common.getEvent(pair.first,pair.second)
            // The picked text has no seconds, so ":00" is appended to fit the "MM/dd/yyyy
            // HH:mm:ss" pattern. With no time picked there is nothing to add.
            val calendar = Calculation.convertStringToDate(null,"${dialog?.dialog?.findViewById<TextView>(com.eldmandate.hos.R.id.unidentified_change_at)?.text}:00","MM/dd/yyyy HH:mm:ss") ?: return
            // Reached only when the picked time parsed; otherwise the method has already returned
            // with nothing changed.
            val comment = dialog?.dialog?.findViewById<TextView>(com.eldmandate.hos.R.id.unidentified_change_comment)?.text
            Log.d(Common.LOG_TAG, "Event Chosen : $event")
            // Joins label, millis and comment with SEPARATOR; set(5) needs extras to hold at least
            // six entries already.
            eventForm?.extras?.set(5, "$event${Constants.SEPARATOR}${calendar.timeInMillis}${Constants.SEPARATOR}$comment")
            // A new log is built only when the source event and its dutyLogList exist; the fourth
            // argument subtracts the offset that getOffSet gives for the picked instant.
            val eventLog = if(eventForm!=null && eventForm?.dutyLogList!=null) {
                eventForm?.dutyLogList?.appendDutyLog(pair.first, pair.second, calendar.timeInMillis, calendar.timeInMillis - eventForm?.dutyLogList!!.getOffSet(calendar.timeInMillis), false, ArrayList())
            } else null
            if(eventLog!=null) {
                // The new row goes right after its source: a source at position 2 puts the new
                // event at 3 and shifts later rows down.
                val index = dataList.indexOf(eventForm)
                dataList.add(index + 1, eventLog)
                // Copies the source event's extras 3 and 4 into the new row, so both must hold
                // strings; the comment goes last, for the save.
                eventLog.extras = arrayListOf("W", "${pair.first}", "${pair.second}",eventForm!!.extras[3] as String,"0",Timestamp(calendar.timeInMillis).toString(),eventForm!!.extras[4] as String,calendar.timeInMillis.toString(),"${comment ?: ""}")
                // Redraws the list with the inserted row; callback.updateChart is not called on
                // this path.
                notifyDataSetChanged()
            }
            Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
        }

        // Cancelling only logs, so the event and the list stay as they were.
        override fun onNegativeClick() {
            val methodName = Thread.currentThread().stackTrace[2].methodName
            Log.i(Common.LOG_TAG, Constants.LOG_ENTER + " " + className + " - " + methodName)
            Log.i(Common.LOG_TAG, Constants.LOG_EXIT + " " + className + " - " + methodName)
        }
    }

    /**
     * Implemented by the host and called after a row's checkbox flips the event's analysis flag.
     */
    interface Callback{
        fun updateChart(eventForm: DutyLogList.DutyLog)
    }

    init {
        dataList.addAll(eventList)
    }

    /**
     * Rows are recycled through the ViewHolder tag, so visibility and click listeners are reset
     * before the branches. Otherwise a reused row would keep the previous item's checkbox or
     * handlers. The type 1 to 7 and the else branches each set the background again.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_ENTER + " " + className + " - " + methodName + " " + position)
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.unidentified_log_row, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val eventForm = getItem(position)
        // With a startTime of zero or less there is no calendar and the header shows "NA";
        // otherwise Calculation.getOffSet is added before formatting.
        val calendar = if (eventForm.startTime > 0)Calendar.getInstance().apply { timeInMillis = eventForm.startTime + Calculation.getOffSet(); } else null
        val extrasList = eventForm.extras
        Log.d(Common.LOG_TAG, "Extras: View: "+Integer.toHexString(eventForm.hashCode())+"|"+eventForm)
        holder.ulHeader.text = mActivity?.getString(R.string.unidentified_log_event,if(calendar!=null)formatter.format(calendar.time) else "NA",Common.getEvent(eventForm.eventType.toString(),eventForm.eventCode.toString()))
        holder.ulCheckbox.visibility = View.INVISIBLE
        holder.ulAlter.visibility = View.INVISIBLE
        holder.ulHeader?.setOnClickListener(null)
        holder.ulCheckbox.setOnClickListener(null)
        holder.ulAlter?.setOnClickListener(null)
        if (eventForm.eventType in 1..7) {

            Log.d(Constants.LOG_TAG, "Extras: $extrasList")
            // position > 0 keeps the first row without a checkbox; extrasList[4] must be a String
            // or the cast throws.
            if (extrasList.size >= 5 && (extrasList[4] as String).endsWith("D0") && position > 0) {
                holder.ulCheckbox.visibility = View.VISIBLE
                holder.ulHeader?.setOnClickListener{
                    holder.ulCheckbox.performClick()
                }
                // The old checked-change listener is cleared so that setting isChecked from the
                // model cannot fire a handler left over from a recycled row.
                holder.ulCheckbox.setOnCheckedChangeListener(null)
                holder.ulCheckbox.isChecked = eventForm.isAnalyze()
                // The click has already toggled the box, so the model is flipped to match and the
                // host is told to redraw its chart.
                holder.ulCheckbox.setOnClickListener {
                    Log.d(Common.LOG_TAG, "Extras: Analyze: " + eventForm.isAnalyze())
                    eventForm.updateAnalysis(!eventForm.isAnalyze())
                    Log.d(Common.LOG_TAG, "Extras: Analyze: " + eventForm.isAnalyze())
                    callback?.updateChart(eventForm)
                }
                // Within this branch the alter icon shows only for eventType 1 with eventCode 4.
                holder.ulAlter?.visibility = if(eventForm.eventType==1 && eventForm.eventCode==4)View.VISIBLE else View.INVISIBLE
                holder.ulAlter?.setOnClickListener {
                    val dialog = UnidentifiedDialog(mActivity,mActivity?.appController)
                    // The span lambda receives the time field of the dialog and opens a picker
                    // limited to the span from this event's start to the next duty status's start.
                    dialog.buildAdditionalActions(eventForm = eventForm, span = { view->
                        val picker = DateTimePickerFragment()
                        picker.setAppController(mActivity?.appController,mActivity,{dp, hour, min->
                            val startDateTime = "${picker.monthDate} ${Format.twoDigitWholeNumber.format(hour)}:${Format.twoDigitWholeNumber.format(min)}"
                            val sdfStartDate = SimpleDateFormat("MM/dd/yy HH:mm")
                            val startAtDate = sdfStartDate.parse(startDateTime)?.time?:0L
                            (view as TextView).text = startDateTime
                            // A pick counts as valid only strictly between the two starts, each
                            // shifted by getOffSet; for example, with starts of 10:00 and 12:00, a
                            // pick of 11:00 is valid and 10:00 is not. Valid picks keep the
                            // default colours, and other picks get the validation colour.
                            if((startAtDate>eventForm.startTime+Calculation.getOffSet() && (startAtDate<(eventForm.getNextDOS(false)?.startTime?:0L)+Calculation.getOffSet()))){
                                view.setTextColor(Common.getColorFromAttr(mActivity, R.attr.textDefaultColor))
                                dialog.dialog?.findViewById<TextView>(com.eldmandate.hos.R.id.unidentified_change_at_info)?.setTextColor(Common.getColorFromAttr(mActivity, R.attr.infoTextColor))
                            }
                            else{
                                view.setTextColor(Common.getColorFromAttr(mActivity, R.attr.validationTextColor))
                                dialog.dialog?.findViewById<TextView>(com.eldmandate.hos.R.id.unidentified_change_at_info)?.setTextColor(Common.getColorFromAttr(mActivity, R.attr.validationTextColor))
                            }
                        })

                        val bundle = Bundle()
                        val currentCal = Calendar.getInstance().apply { timeInMillis = Common.getCurrentTime(mActivity?.appController) }
                        bundle.putString("currentDate", SimpleDateFormat("MM/dd HH:mm").format(currentCal.time))
                        bundle.putBoolean("setMaxDate", true)
                        bundle.putBoolean("setMinDate", true)
                        bundle.putLong("minDate", eventForm.startTime)
                        bundle.putLong("maxDate",eventForm.getNextDOS(false)?.startTime?:0L)
                        picker.arguments = bundle
                        if(mActivity!=null) picker.show(mActivity.supportFragmentManager, "dateTimePicker")
                    })
                    // The callback is wired and bound to this dialog and row before showDialog, so
                    // a positive click acts on this event.
                    dialog.setCallBack(dialogCallback)
                    dialogCallback.bindDialog(dialog)
                    dialogCallback.setDuty(eventForm)
                    dialog.showDialog()
                }
            }
            view.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // eventType 10 rows use the error background, and their header shows extras[0] instead
            // of an event name; other types get plain rows with no controls.
            when{
                (eventForm.eventType == 10) -> {
                    holder?.ulAlter?.visibility = View.INVISIBLE
                    view.setBackgroundColor(Common.getColorFromAttr(mActivity, R.attr.graphErrorColor))
                    holder?.ulHeader?.text = mActivity?.getString(R.string.unidentified_log_event,if(calendar!=null)formatter.format(calendar.time)else "NA",eventForm.extras[0])
                }
                else -> {
                    holder?.ulAlter?.visibility = View.INVISIBLE
                    holder?.ulCheckbox?.visibility = View.INVISIBLE
                    view.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_EXIT + " " + className + " - " + methodName)
        return view
    }

    /**
     * Caches the three child views so that findViewById runs once per inflated row, not on each
     * getView.
     */
    private class ViewHolder internal constructor(view: View) {
        val ulHeader: TextView
        val ulCheckbox: CheckBox
        val ulAlter: ImageView
        init {
            ulHeader = view.findViewById(R.id.ul_header)
            ulCheckbox = view.findViewById(R.id.ul_checkbox)
            ulAlter = view.findViewById(R.id.ul_alter)
        }
    }

    /**
     * A position outside dataList throws IndexOutOfBoundsException from the list access.
     */
    override fun getItem(position: Int): DutyLogList.DutyLog{
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_ACCESS + " " + className + " - " + methodName + " " + dataList[position].toString())
        return dataList[position]
    }

    /**
     * The id is the position itself, so ids shift whenever a row is inserted or the list is
     * re-sorted.
     */
    override fun getItemId(position: Int): Long {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_ACCESS + " " + className + " - " + methodName + " " + position)
        return position.toLong()
    }

    override fun getCount(): Int {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_ACCESS + " " + className + " - " + methodName + " " + dataList.size)
        return dataList.size
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must redraw; a null list leaves the
     * adapter empty.
     */
    fun updateList(list: ArrayList<DutyLogList.DutyLog>?) {
        dataList.clear()
        if(list!=null) dataList.addAll(list)
    }

    fun updateViolationEntries(violationList: ArrayList<DutyLogList.DutyLog>?) {
        // The removal loop walks a copy so that dataList can shrink while it is being iterated.
        val violationLogList = ArrayList<DutyLogList.DutyLog>().apply { addAll(dataList) }
        violationLogList.forEach {
                duty ->
            if(duty.eventType == 10) dataList.remove(duty)
        }
        violationLogList.clear()
        // For example, rows at 8:00 and 9:00 with a violation at 8:30 end up ordered 8:00, 8:30,
        // 9:00; the sort is stable, so equal startTimes keep their merged order. A null or empty
        // list only removes the old type 10 rows.
        if (violationList != null && violationList.isNotEmpty()){
            dataList.addAll(violationList)
            violationLogList.addAll(dataList.sortedWith(compareBy { it.startTime }))
            dataList.clear()
            dataList.addAll(violationLogList)
        }
        // Redraws on the UI thread; with no activity the data changes but no redraw is requested.
        mActivity?.runOnUiThread{
            notifyDataSetChanged()
        }
    }
}
