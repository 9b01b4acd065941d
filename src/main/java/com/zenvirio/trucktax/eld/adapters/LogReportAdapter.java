/*
 * Shows a set of duty log records, held as JSON objects, as list rows, and collects a driver's
 * accept or reject choice on records marked as carrier edits. Callers fill logList, may call
 * addViolationLogs to attach violation lines to matching records, then call shortenList, which
 * copies the visible, non-duplicate records into the list the adapter actually serves. getView
 * binds each served record to a row and sends button taps through updateCarrierEditedLogsList into
 * modifiedCarrierEditedLogsList, which keeps one choice per event sequence id across rebinds.
 * Since getCount and getItem read only the shortened list, changes to logList show up only after
 * shortenList runs again.
 */
package com.zenvirio.trucktax.eld.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.eld.violation.DutyViolation;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.service.retrofit.model.PostCarrierEditedLogs;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zenvirio.eld.util.Constants.ONE_DAY;

public class LogReportAdapter extends BaseAdapter{


    /**
     * Supplies the activity used for inflating rows, the colours, the rule set that fills "%" in
     * violation text, and the current time.
     */
    private AppController appController;
    /**
     * Every record in the order supplied. shortList holds these same objects, so fields that
     * addViolationLogs adds to a record also appear in an already shortened list.
     */
    public ArrayList<JSONObject> logList=new ArrayList<>();
    /**
     * Records actually shown; rebuilt only by shortenList, and position in getItem indexes this
     * list, not logList.
     */
    private ArrayList<JSONObject> shortList=new ArrayList<>();
    /**
     * One entry per event sequence id of a carrier-edited row that has been bound or tapped;
     * accepted is null until a tap, true for accept and false for reject.
     */
    public ArrayList<PostCarrierEditedLogs> modifiedCarrierEditedLogsList = new ArrayList<>();



    public LogReportAdapter(AppController appController) {
        this.appController=appController;

    }


    @Override
    public int getCount() {
        if(shortList!=null)
            return shortList.size();
        else
            return 0;
    }

    @Override
    public JSONObject getItem(int position) {
        return shortList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        JSONObject data=getItem(position);


        LayoutInflater inflater = LayoutInflater.from(appController.getCurrentActivity());

        String originFinal = "";

        try { originFinal= data.getString("origin"); }
        catch (JSONException e) {}

        // Annotated rows always get a fresh layout with no tag, so any recycled view passed in is
        // dropped, and this view is never reused later because it fails the tag check below.
        if(originFinal.equalsIgnoreCase("Annotated")){

            convertView = inflater.inflate(R.layout.log_report_lv_annotate_child, null);

            holder = new ViewHolder();
            holder.actionBtnAccept = convertView.findViewById(R.id.log_accept);
            holder.actionBtnReject = convertView.findViewById(R.id.log_reject);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvLocation = convertView.findViewById(R.id.tv_loc);
            holder.tvOdometer = convertView.findViewById(R.id.tv_odo);
            holder.tvEngHours = convertView.findViewById(R.id.tv_eng);
            holder.tvOrigin = convertView.findViewById(R.id.tv_org);
            holder.tvEventTypeStatus = convertView.findViewById(R.id.tv_eve_typ);
            holder.tvEventComments = convertView.findViewById(R.id.tv_eve_com);
            holder.tvViolationLog = convertView.findViewById(R.id.tv_violation_details);
        }
        else {
            // A view is reused only if it carries a ViewHolder tag, which only the standard layout
            // gets.
            if (convertView == null || convertView.getTag() == null) {

                convertView = inflater.inflate(R.layout.log_report_lv, null);

                holder = new ViewHolder();
                holder.actionBtnAccept = convertView.findViewById(R.id.log_accept);
                holder.actionBtnReject = convertView.findViewById(R.id.log_reject);
                holder.tvTime = convertView.findViewById(R.id.tv_time);
                holder.tvLocation = convertView.findViewById(R.id.tv_loc);
                holder.tvOdometer = convertView.findViewById(R.id.tv_odo);
                holder.tvEngHours = convertView.findViewById(R.id.tv_eng);
                holder.tvOrigin = convertView.findViewById(R.id.tv_org);
                holder.tvEventTypeStatus = convertView.findViewById(R.id.tv_eve_typ);
                holder.tvEventComments = convertView.findViewById(R.id.tv_eve_com);
                holder.tvViolationLog = convertView.findViewById(R.id.tv_violation_details);
                convertView.setTag(holder);

            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }
        }

        // The holder may have shown another record, so both buttons go back to gray and "default"
        // before this record's own state is applied; without this a previous record's choice would
        // show.
        holder.actionBtnAccept.setColorFilter(ContextCompat.getColor(convertView.getContext(), R.color.colorGray));
        holder.actionBtnReject.setColorFilter(ContextCompat.getColor(convertView.getContext(), R.color.colorGray));
        holder.actionBtnAccept.setTag("default");
        holder.actionBtnReject.setTag("default");

        boolean isFromCarrierEditedList = false;
        boolean isFromCarrierOriginal = false;

        // Only one flag is read: if isCarrierEdited is present, even as false, isCarrierOriginal
        // is never checked, and a non-boolean value leaves both false.
        if (data.has("isCarrierEdited")) {
            try {
                isFromCarrierEditedList = data.getBoolean("isCarrierEdited");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (data.has("isCarrierOriginal")) {
            try {
                isFromCarrierOriginal = data.getBoolean("isCarrierOriginal");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("DEBUG", "isFromCarrierEdits value "+ isFromCarrierEditedList);

        if(isFromCarrierEditedList)
        {
            holder.actionBtnAccept.setVisibility(View.VISIBLE);
            holder.actionBtnReject.setVisibility(View.VISIBLE);

            // A row seen for the first time gets an undecided (null) entry; a row shown again keeps
            // the driver's choice, and its buttons show it.
            try {
                int logEventSeqId = data.getInt("eventSeqId");
                PostCarrierEditedLogs stored = null;
                // No break, so the last entry with this id wins; updateCarrierEditedLogsList adds
                // an id only when it is not already listed.
                for (PostCarrierEditedLogs postCarrierEditedLogs : modifiedCarrierEditedLogsList) {
                    if (postCarrierEditedLogs.getLogId() == logEventSeqId) stored = postCarrierEditedLogs;
                }
                // Example: the first bind of id 12 stores {12, null}; after an accept tap, a later
                // bind finds true and paints accept green.
                if (stored == null) {
                    Log.d("DEBUG", "Adding null value by default for logId " + logEventSeqId);
                    updateCarrierEditedLogsList(logEventSeqId, null);
                } else if (Boolean.TRUE.equals(stored.isAccepted())) {
                    holder.actionBtnAccept.setColorFilter(ContextCompat.getColor(convertView.getContext(), R.color.colorGreen));
                    holder.actionBtnAccept.setTag("accepted");
                } else if (Boolean.FALSE.equals(stored.isAccepted())) {
                    holder.actionBtnReject.setColorFilter(ContextCompat.getColor(convertView.getContext(), R.color.colorRed));
                    holder.actionBtnReject.setTag("rejected");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(isFromCarrierOriginal)
        {
            Log.d("DEBUG", "isFromCarrierOriginal value "+ isFromCarrierOriginal+" setting action button invisible");
            // INVISIBLE keeps the buttons' space in the layout, while GONE below removes it.
            holder.actionBtnAccept.setVisibility(View.INVISIBLE);
            holder.actionBtnReject.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.actionBtnAccept.setVisibility(View.GONE);
            holder.actionBtnReject.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so they capture this record and holder; they are
        // set even when the buttons are hidden.
        holder.actionBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                holder.actionBtnAccept.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorGreen));
                holder.actionBtnAccept.setTag("accepted");

                try {
                    int logSeqId = data.getInt("eventSeqId");
                    Log.d("DEBUG", "The log id to be accepted is: " + logSeqId);
                    // If eventSeqId is missing the button still turns green but no choice is
                    // stored.
                    updateCarrierEditedLogsList(logSeqId, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Clearing the opposite button keeps at most one of the pair coloured; the stored
                // choice is simply overwritten.
                if("rejected".equals(holder.actionBtnReject.getTag()))
                {
                    holder.actionBtnReject.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorGray));
                    holder.actionBtnReject.setTag("default");
                }
            }
        });

        holder.actionBtnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                holder.actionBtnReject.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorRed));
                holder.actionBtnReject.setTag("rejected");

                try {
                    int logSeqId = data.getInt("eventSeqId");
                    Log.d("DEBUG", "The log id to be rejected is: " + logSeqId);
                    updateCarrierEditedLogsList(logSeqId, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if("accepted".equals(holder.actionBtnAccept.getTag()))
                {
                    holder.actionBtnAccept.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorGray));
                    holder.actionBtnAccept.setTag("default");
                }
            }
        });

        String odoString = "";
        String engString = "";
        try {
            // A JSONException anywhere in this block skips the remaining fields of the row, which
            // then keep what the view last showed.
            holder.tvTime.setText(data.optString("time", "-"));


            // An absent or empty location shows the placeholder text instead.
            if(data.has("location") && !data.getString("location").isEmpty())
                holder.tvLocation.setText(data.getString("location"));
            else
                holder.tvLocation.setText("Location not available");

            // A numeric odometer is formatted in imperial or metric units; any other value is
            // shown as is, and a missing one as "-".
            odoString = data.has("odoMeter")  && Calculation.isDouble(data.getString("odoMeter")) ?
                    Common.imperialOrMetricFormatted(data.getDouble("odoMeter")) : data.optString("odoMeter", "-");
            holder.tvOdometer.setText(odoString);
            engString = data.optString("engHours", "-");
            holder.tvEngHours.setText(engString);

            holder.tvOrigin.setText(data.has("origin") ? data.getString("origin") : "");
            holder.tvEventTypeStatus.setText(data.optString("eType", "-"));
            // Comments follow the same rule as location, with "-" as the placeholder.
            holder.tvEventComments.setText(data.has("eComments") && !data.getString("eComments").isEmpty() ? data.getString("eComments") : "-");

            // The violationLog key, added by addViolationLogs, is the trigger; violationList must
            // then hold a JSON array or its text, and each entry is read as an object.
            if(data.has("violationLog")) {
                holder.tvViolationLog.setVisibility(View.VISIBLE);
                JSONArray list = new JSONArray(data.getString("violationList"));
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(appController, R.color.colorRed));
                ForegroundColorSpan fcsOrange = new ForegroundColorSpan(ContextCompat.getColor(appController, R.color.colorOrangeDark));
                for (int i = 0; i < list.length(); i++) {
                    final JSONObject tempData = new JSONObject(list.getString(i));
                    if (ssb.length() > 0)
                        ssb.append('\n');
                    // Every "%" in the description becomes the rule set's week-day count; if
                    // getWeekDays() returned 8, "%-day" would read "8-day".
                    String logText = tempData.getString("vType").replace("%", String.valueOf(appController.getVc().getRuleN().getWeekDays())) + " violation occured at " + tempData.getString("vTime");

                    // Example: a first line of 30 characters spans 0 to 30; the next line starts
                    // at 31, after the newline.
                    int start = ssb.length();
                    int end = start + logText.length();
                    ssb.append(logText);
                    Log.d(Common.LOG_TAG, "Violation Log Report:" + start + ":" + end + ":" + tempData.getString("vState"));
                    // Warnings ('W') are drawn in orange and everything else in red. Each span
                    // covers exactly one appended line, not the preceding newline; each line gets
                    // its own span object, since setting one object again moves it.
                    ssb.setSpan(CharacterStyle.wrap(tempData.getInt("vState") == 'W' ? fcsOrange : fcsRed), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                holder.tvViolationLog.setText(ssb);
            }
            else
                holder.tvViolationLog.setVisibility(View.GONE);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;

    }

    /**
     * Sets the choice on the entry with this id if there is one, else appends a new entry; null is
     * a valid value meaning undecided. With entries {5} stored, a call for 7 appends {7}, while a
     * call for 5 changes it in place.
     */
    private void updateCarrierEditedLogsList(int eventSeqId, Boolean accepted) {
        boolean isEventSeqPresentInPostEditedLogsList = false;
        for (PostCarrierEditedLogs postCarrierEditedLogs : modifiedCarrierEditedLogsList) {
            if (postCarrierEditedLogs.getLogId() == eventSeqId) {
                Log.d("DEBUG", "The log id to be updated is: " + eventSeqId + " and its state is " + accepted + " list size is " + modifiedCarrierEditedLogsList.size());
                postCarrierEditedLogs.setAccepted(accepted);
                isEventSeqPresentInPostEditedLogsList = true;
                break;
            }
        }
        if (!isEventSeqPresentInPostEditedLogsList) {
            PostCarrierEditedLogs postCarrierEditedLogs = new PostCarrierEditedLogs();
            postCarrierEditedLogs.setLogId(eventSeqId);
            postCarrierEditedLogs.setAccepted(accepted);
            modifiedCarrierEditedLogsList.add(postCarrierEditedLogs);
            Log.d("DEBUG", "The log id to be added is: " + eventSeqId + " and its state is " + accepted + " list size is " + modifiedCarrierEditedLogsList.size());
        }
    }

    private TextView getViolationTextView(LayoutInflater inflater) {
        return (TextView) inflater.inflate(R.layout.violation_log_text, null);
    }

    /**
     * Walks the duty log chain from dl and, for each driver-intervention node overlapping the day
     * that starts at timeBoundary, attaches its 'V' violations that occurred that day to the
     * logList record with the same start time and event code, as violationLog plus a violationList
     * entry holding time, state, description and timestamp.
     */
    public void addViolationLogs(DutyLogList.DutyLog dl, final long timeBoundary) {
        long timeOccured;
        // The day is the window from timeBoundary to timeBoundary plus ONE_DAY.
        long endTimeBoundary = timeBoundary + ONE_DAY;
        DutyLogList.DutyLog dlTemp;
        ArrayList<DutyLogs> filteredList = new ArrayList<>();
        for (dlTemp = dl; dlTemp != null; dlTemp = dlTemp.getNextNode()) {
            long dlTempEndTime;
            long dlTempStartTime = dlTemp.getStartTime();
            if (dlTemp.getNextNode() != null)
                dlTempEndTime = dlTemp.getNextNode().getStartTime();
            else
                dlTempEndTime = Common.getCurrentTime(appController) - Calculation.getOffSet();
            // True when the node overlaps the window at all: it ends inside it, starts inside it,
            // or covers it whole. Example with the window 0 to 100: a node from -5 to 10 matches
            // because it ends inside.
            if ((((dlTempEndTime >= timeBoundary && dlTempEndTime <= endTimeBoundary) || (dlTempStartTime >= timeBoundary && dlTempStartTime <= endTimeBoundary)) || (dlTempStartTime <= timeBoundary && dlTempEndTime >= endTimeBoundary))) {
                // event code 3: driver intervention
                if (dlTemp.getEventCode() == 3) {
                    if (dlTemp.getDutyViolations().size() > 0) {
                        for (DutyViolation dv : dlTemp.getDutyViolations()) {
                            // Occurrence time uses a half-open window, so a violation at exactly
                            // endTimeBoundary counts for the next day; other states are left out.
                            if (dv.getOccTime() >= timeBoundary && dv.getOccTime() < endTimeBoundary && dv.getVType().getViolationState() == 'V') {
                                Log.d(Common.LOG_TAG, "Violation logs: " + dv);

                                try {
                                    timeOccured = dv.getOccTime() < timeBoundary ? timeBoundary : dv.getOccTime();
                                    JSONObject assoJson = null;
                                    // Last matching record wins; if none matches, the violation is
                                    // dropped without any error.
                                    for (JSONObject json : logList) {
                                        if (json.getLong("homeTerminalTime") == dlTemp.getStartTime() && json.getInt("eventCode") == dlTemp.getEventCode())
                                            assoJson = json;
                                    }
                                    if (assoJson != null) {
                                        assoJson.put("violationLog", true);

                                        // The offset is added back to the stored time before it is
                                        // formatted as HH:mm for display.
                                        long violation = timeOccured + Calculation.getOffSet();
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(violation);
                                        String timeStr = Calculation.convertDateToString(calendar, "HH:mm");

                                        // Entries are appended to any existing list, so calling
                                        // this again for the same day adds the same violations
                                        // again.
                                        JSONArray list = new JSONArray(assoJson.has("violationList") ? assoJson.getString("violationList") : "[]");

                                        JSONObject tempData = new JSONObject();
                                        tempData.put("vTime", timeStr);
                                        tempData.put("vState", dv.getVType().getViolationState());
                                        tempData.put("vType", dv.getVType().getViolationDescription());
                                        tempData.put("vTimeStamp", new Timestamp(calendar.getTimeInMillis()));
                                        list.put(tempData);
                                        assoJson.put("violationList", list);
                                        Log.d(Common.LOG_TAG, "List: " + list);
                                    }
                                }
                                catch (JSONException e) {
                                    ErrorLog.mErrorLog(e);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds shortList from logList, leaving out records whose showRecord is false and records
     * that repeat the one just before them.
     */
    public void shortenList() {
        JSONObject currData = null;
        shortList.clear();
        for (int i = 0; i < logList.size(); i++) {
            boolean add = true;
            currData = logList.get(i);
            try {
                if (currData.has("showRecord") && !currData.getBoolean("showRecord")) {
                    add = false;
                }
                else if (i > 0) {
                    // Compares with the previous record in logList, not the last one kept: three
                    // equal records in a row keep only the first, and a record equal to a hidden
                    // predecessor is also dropped.
                    final JSONObject prevData = logList.get(i - 1);
                    // Matching needs equal homeTerminalTime and eventCode, and equal eType and
                    // origin, where an absent key counts as an empty string.
                    if (prevData.getLong("homeTerminalTime") == currData.getLong("homeTerminalTime") &&
                            prevData.getString("eventCode").equals(currData.getString("eventCode")) &&
                            prevData.optString("eType").equals(currData.optString("eType")) &&
                            prevData.optString("origin").equals(currData.optString("origin")))
                        add = false;
                }
                if (add) {
                    shortList.add(currData);
                }
            }
            catch (JSONException e) {
                // The add step sits inside the try, so a record that throws here, such as one
                // missing homeTerminalTime, is left out.
                ErrorLog.jErrorLog(e);
            }
        }
    }

    /**
     * Pairs a record with its event time; compareTo orders by the difference of the two eventTime
     * values cast to int.
     */
    class DutyLogs implements Comparable<DutyLogs>{
        private long eventTime;
        private JSONObject data;
        @Override
        public int compareTo(DutyLogs dutyLogs) {
            return (int)(this.eventTime - dutyLogs.eventTime);
        }
    }

    /**
     * Cached views of one row, stored as the row's tag so recycled standard rows skip the lookups.
     */
    private class ViewHolder
    {
        ImageView actionBtnAccept, actionBtnReject;
        TextView tvTime, tvLocation, tvOdometer, tvEngHours, tvOrigin, tvEventTypeStatus, tvEventComments, tvViolationLog;
    }
}
