/*
 * Supplies the rows of a pending-certification list, where each row is a JSONObject from a list
 * shared with the caller. Rows with a true isHeader become section headers, and the isUnidentified
 * and isCarrierEdited flags choose which layout a row gets. getView inflates a fresh view for
 * every row and binds it. The regular header's select-all box writes isChecked into the shared
 * objects, redraws the list and reports to the fragment. Each item's forward arrow opens
 * LogReportActivity for that row's date, tagged with the row's kind.
 */
package com.zenvirio.trucktax.eld.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.LogReportActivity;
import com.zenvirio.trucktax.eld.activity.fragment.SelfCertificationFragment;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.enums.LogTypes;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Pending dates adapter.
 */
public class PendingDatesAdapter extends BaseAdapter {

    /**
     * View-type ids run from 0 to 5 with no gaps, because ListView needs every value from
     * getItemViewType to be below getViewTypeCount.
     */
    private static final int TYPE_CARRIER_EDITED_HEADER = 0;
    private static final int TYPE_CARRIER_EDITED_ITEM = 1;
    private static final int TYPE_REGULAR_HEADER = 2;
    private static final int TYPE_REGULAR_ITEM = 3;
    private static final int TYPE_UNIDENTIFIED_HEADER = 4;
    private static final int TYPE_UNIDENTIFIED_ITEM = 5;

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference and not copied, so the isChecked values written here are visible to
     * whoever passed the list in.
     */
    private List<JSONObject> mPendingDateList;
    private Context context;
    private SelfCertificationFragment scFragment;
    /**
     * Kept outside any view so that each newly inflated regular header shows the last select-all
     * state.
     */
    private boolean isSelectAllChecked = false;

    /**
     * Instantiates a new Pending dates adapter.
     *
     * @param activity         the activity
     * @param pendingDateList  the pending date list
     * @param context          the context
     * @param selfCertFragment the self cert fragment
     */
    public PendingDatesAdapter(Activity activity, List<JSONObject>
            pendingDateList, Context context, SelfCertificationFragment
                                       selfCertFragment) {
        this.activity = activity;
        mPendingDateList = pendingDateList;
        this.context = context;
        this.scFragment = selfCertFragment;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mPendingDateList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPendingDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants, since each id from 0 to 5 is returned by
        // getItemViewType.
        return 6; // CARRIER_EDITED_HEADER, CARRIER_EDITED_ITEM, REGULAR_HEADER, REGULAR_ITEM, UNIDENTIFIED_HEADER, UNIDENTIFIED_ITEM
    }

    @Override
    public int getItemViewType(int position) {
        // The unidentified flag is tested before the carrier-edited flag, so a row with both set
        // counts as unidentified, both for headers and for items. A row with neither flag, or
        // whose flag is false, is regular.
        try {
            JSONObject item = mPendingDateList.get(position);
            if (item.has("isHeader") && item.getBoolean("isHeader")) {

                // Check UnidentifiedLog Header
                if (item.has(LogTypes.isUnidentified.name()) && item.getBoolean(LogTypes.isUnidentified.name())) {
                    return TYPE_UNIDENTIFIED_HEADER;
                }

                // Check Carrier Edited Header
                if (item.has(LogTypes.isCarrierEdited.name()) && item.getBoolean(LogTypes.isCarrierEdited.name())) {
                    return TYPE_CARRIER_EDITED_HEADER;
                }

                //return regular header
                return TYPE_REGULAR_HEADER;
            } else {
                if (item.has(LogTypes.isUnidentified.name()) && item.getBoolean(LogTypes.isUnidentified.name())) {
                    return TYPE_UNIDENTIFIED_ITEM;
                } else if (item.has(LogTypes.isCarrierEdited.name()) && item.getBoolean(LogTypes.isCarrierEdited.name())) {
                    return TYPE_CARRIER_EDITED_ITEM;
                } else {
                    return TYPE_REGULAR_ITEM;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a flag value cannot be read as a boolean. Such a row is then drawn as
        // a regular item.
        return TYPE_REGULAR_ITEM; // Default case
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates and binds a new view. Because of this,
        // listeners set on an earlier view never carry over to a later one.
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_REGULAR_ITEM:
                view = inflater.inflate(R.layout.self_certifiy_pending, parent,
                        false);
                Log.d("PendingDatesAdapter", "Inflating regular item");
                bindItemDataToView(position, view, R.id.tv_pending_date, R.id.cb_lv_pending, R.id.ivForward);
                break;
            case TYPE_CARRIER_EDITED_ITEM:
                view = inflater.inflate(R.layout.self_certifiy_carrier_edited, parent, false);

                Log.d("PendingDatesAdapter", "Inflating carrier edited item");

                // A null checkbox id means carrier-edited and unidentified items show no selection
                // box and cannot be ticked from the list.
                bindItemDataToView(position, view, R.id.tv_carrier_edited_date, null, R.id.ivForward_carrier_edited);
                break;
            case TYPE_CARRIER_EDITED_HEADER: {
                view = inflater.inflate(R.layout.carrier_edited_header_layout, parent, false);
                TextView tvCarrierHeader = view.findViewById(R.id.tv_carrier_header);
                TextView tvBubbleCount = view.findViewById(R.id.tv_bubble_count);
                Log.d("PendingDatesAdapter", "Inflating carrier edited header");
                tvCarrierHeader.setText(context.getString(R.string.carrier_edited_logs));
                // The bubble number comes from getCarrierEditedLogCount, which subtracts one for
                // the header row. For example, a header and three items that are all flagged
                // carrier-edited show 3.
                tvBubbleCount.setText(String.valueOf(getCarrierEditedLogCount()));
                break;
            }
            case TYPE_REGULAR_HEADER: {
                view = inflater.inflate(R.layout.pending_logs_header_layout, parent, false);

                TextView tvRegularHeader = view.findViewById(R.id.tv_regular_header);
                CheckBox cbSelectAll = view.findViewById(R.id.cb_select_all);
                Log.d("PendingDatesAdapter", "Inflating regular header");
                tvRegularHeader.setText(context.getString(R.string.pending_logs));
                // The saved state is applied before the listener is attached, so drawing the
                // header does not fire a select-all pass.
                cbSelectAll.setChecked(isSelectAllChecked);
                cbSelectAll.setVisibility(View.VISIBLE);
                cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isSelectAllChecked = isChecked;
                        try {
                            if (mPendingDateList != null) {
                                for (int i = 0; i < mPendingDateList.size(); i++) {
                                    // Selects any row, header rows included, that lacks a true
                                    // isUnidentified and lacks a true isCarrierEdited. Only those
                                    // rows get isChecked overwritten.
                                    if ((!mPendingDateList.get(i).has(LogTypes.isUnidentified.name()) ||
                                            !mPendingDateList.get(i).getBoolean(LogTypes.isUnidentified.name())) &&
                                            (!mPendingDateList.get(i).has(LogTypes.isCarrierEdited.name()) ||
                                                    !mPendingDateList.get(i).getBoolean(LogTypes.isCarrierEdited.name()))) {
                                        mPendingDateList.get(i).put("isChecked", isChecked);
                                    }
                                }
                                // Redrawing rebuilds the item views, so their checkboxes pick up
                                // the new isChecked values. The full list is then passed to the
                                // fragment so it can update its floating button.
                                notifyDataSetChanged();
                                scFragment.setFabVisible(mPendingDateList);
                            }
                        } catch (JSONException e) {
                            ErrorLog.mErrorLog(e);
                        }
                    }
                });

                break;
            }
            case TYPE_UNIDENTIFIED_HEADER:
                view = inflater.inflate(R.layout.carrier_edited_header_layout, parent, false);
                TextView tvCarrierHeader = view.findViewById(R.id.tv_carrier_header);
                TextView tvBubbleCount = view.findViewById(R.id.tv_bubble_count);
                Log.d("PendingDatesAdapter", "Inflating unidentified header");
                tvCarrierHeader.setText(context.getString(R.string.assigned_unidentified_trips));
                tvBubbleCount.setText(String.valueOf(getUnidentifiedLogCount()));
                break;
            case TYPE_UNIDENTIFIED_ITEM:
                view = inflater.inflate(R.layout.self_certifiy_carrier_edited, parent, false);
                Log.d("PendingDatesAdapter", "Inflating unidentified item");
                bindItemDataToView(position, view, R.id.tv_carrier_edited_date, null, R.id.ivForward_carrier_edited);
                break;
            default:
                // Not reached in practice, because getItemViewType only returns the six ids
                // handled above.
                view = convertView;
                break;
        }

        return view;
    }

    /**
     * checkBoxViewId is boxed so that null can mean the layout has no selection box. The date id
     * and the forward id must exist in the inflated layout.
     */
    private void bindItemDataToView(int position, View view, int dateTextViewId, Integer checkBoxViewId, int forwardButtonId) {
        JSONObject obj = mPendingDateList.get(position);
        TextView tvDate = view.findViewById(dateTextViewId);
        CheckBox cbSelection = checkBoxViewId != null ? view.findViewById(checkBoxViewId) : null;
        ImageView ivForward = view.findViewById(forwardButtonId);

        // The lambda captures obj, so a click always opens the row that was bound here, even if
        // the list changes later.
        ivForward.setOnClickListener(v -> {
            Intent intent = new Intent(context, LogReportActivity.class);
            try {
                // comingFrom follows the same order as getItemViewType: unidentified, then
                // carrier-edited, then pending.
                if (obj.has(LogTypes.isUnidentified.name()) && obj.getBoolean(LogTypes.isUnidentified.name())) {
                    intent.putExtra("comingFrom", "UnidentifiedCertify");
                    Log.d("PendingDatesAdapter", "UNIDENTIFIED_CERTIFY");
                } else if (obj.has(LogTypes.isCarrierEdited.name()) && obj.getBoolean(LogTypes.isCarrierEdited.name())) {
                    intent.putExtra("comingFrom", "CarrierEditedCertify");
                    Log.d("PendingDatesAdapter", "CARRIER_EDITED_CERTIFY");
                } else {
                    intent.putExtra("comingFrom", "PendingCertify");
                    Log.d("PendingDatesAdapter", "PENDING_CERTIFY");
                }
            } catch (JSONException e) {
                ErrorLog.mErrorLog(e);
            }
            // When dates is missing, the error is logged and the activity still starts, only
            // without log_date.
            try {
                intent.putExtra("log_date", obj.getString("dates"));
            } catch (JSONException e) {
                ErrorLog.mErrorLog(e);
            }
            context.startActivity(intent);
            // Set after the launch so the dashboard is recorded as being below the report screen.
            DashboardActivity.isDashboardInBackStack = true;
        });

        try {
            tvDate.setText(obj.getString("dates"));
            // The box is set only for rows with a true isRegular. On those rows a missing
            // isChecked throws, the error is logged, and the box stays in its inflated state.
            if (obj.has(LogTypes.isRegular.name()) && obj.getBoolean(LogTypes.isRegular.name()) && cbSelection != null) {
                cbSelection.setChecked(obj.getBoolean("isChecked"));
            }
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        // Set after the bound state, so binding does not count as a tick.
        if (cbSelection != null)
            cbSelection.setOnCheckedChangeListener((button, isChecked) -> scFragment.setPendingChecked(obj, isChecked));

    }

    /**
     * Counts the first unbroken run of carrier-edited rows, starting wherever it begins, and stops
     * at the first unflagged row after it. The header is taken to be inside the run, hence the
     * minus one. For example, a run of header plus two items gives 3 - 1 = 2, and no flagged rows
     * gives -1.
     */
    private int getCarrierEditedLogCount() {
        int startIndex = 0;
        int count = 0;
        boolean found = false;
        try {
            for (int i = startIndex; i < mPendingDateList.size(); i++) {
                JSONObject item = mPendingDateList.get(i);
                boolean isCarrierEditedLog = false;
                if (item.has(LogTypes.isCarrierEdited.name())) {
                    isCarrierEditedLog = item.getBoolean(LogTypes.isCarrierEdited.name());
                }
                if (isCarrierEditedLog) {
                    count++;
                    found = true;
                } else if (found) {
                    break;
                }
            }
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        // If a flag cannot be read, the count reached so far, minus one, is still returned.
        return count - 1;
    }

    /**
     * Unlike the carrier-edited count, this run must start at index 0 and ends at the first row
     * not flagged. For example, header plus four flagged items at the top gives 5 - 1 = 4, and a
     * first row without the flag gives 0 - 1 = -1.
     */
    private int getUnidentifiedLogCount() {
        int startIndex = 0;
        int count = 0;
        try {
            for (int i = startIndex; i < mPendingDateList.size(); i++) {
                JSONObject item = mPendingDateList.get(i);
                boolean isUnidentifiedLog = false;
                if (item.has(LogTypes.isUnidentified.name())) {
                    isUnidentifiedLog = item.getBoolean(LogTypes.isUnidentified.name());
                }
                if (isUnidentifiedLog) {
                    count++;
                } else {
                    break;
                }
            }
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        return count - 1;
    }

}
