/*
 * Binds a list of JSON date rows to a ListView. getCount and getItem read the list given to the
 * constructor, and getView fills a recycled or new row with the date text and the count.
 */
package com.zenvirio.trucktax.eld.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.R;

import java.util.List;

import org.json.JSONObject;

/**
 * The certified dates of the self-certification screen, and the certified history of one date:
 * one row per {"dates", "count"} object, the count (times certified again) shown when above 0.
 */
public class CertifiedDatesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference: changes the caller makes to this list show after notifyDataSetChanged.
     */
    private final List<JSONObject> mCertifiedDateList;

    public CertifiedDatesAdapter(Activity activity, List<JSONObject> certifiedDateList, Context context) {
        this.mCertifiedDateList = certifiedDateList;
        inflater = LayoutInflater.from(activity != null ? activity : context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such check, so it relies on positions
        // staying below this count.
        return mCertifiedDateList == null ? 0 : mCertifiedDateList.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return mCertifiedDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.self_certified_date_row, parent, false);
        JSONObject obj = getItem(position);
        ((TextView) view.findViewById(R.id.tv_certified_date)).setText(obj.optString("dates"));
        TextView tvCount = view.findViewById(R.id.tv_certified_count);
        // optInt also reads numeric strings; a missing or non-numeric count gives 0, which hides
        // the count view.
        int count = obj.optInt("count", 0);
        tvCount.setText(String.valueOf(count));
        // Set both ways because a recycled row may still show the previous row's count.
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
