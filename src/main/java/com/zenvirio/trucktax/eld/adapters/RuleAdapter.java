/*
 * Shows rules as one-line text rows and narrows them as the driver types. The full list stays in
 * allRules, while getCount, getItem and getView read shownRules. shownRules starts as the full
 * list and is replaced by each published filter result. performFiltering always scans allRules, so
 * deleting characters widens the list again.
 */
package com.zenvirio.trucktax.eld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenvirio.trucktax.violation.db.Rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rules (duty cycles) the driver can choose from, one description per row; the filter keeps
 * the rules whose id or description contains the typed text.
 */
public class RuleAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<Rule> allRules;
    private List<Rule> shownRules;

    public RuleAdapter(Context context, ArrayList<Rule> rules) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0. A non-null list is kept by reference,
        // not copied.
        this.allRules = rules == null ? new ArrayList<>() : rules;
        this.shownRules = this.allRules;
    }

    @Override
    public int getCount() {
        return shownRules.size();
    }

    @Override
    public Rule getItem(int position) {
        return shownRules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so after filtering the same rule can have a different
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The platform's one-line layout has text1 as its
        // only text view.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getRuleDesc());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case and surrounding spaces are ignored: " 70 " becomes "70" and matches any
                // rule whose id or description contains 70. A null or empty query keeps every
                // rule.
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<Rule> matches = new ArrayList<>();
                for (Rule rule : allRules) {
                    if (text.isEmpty() || String.valueOf(rule.getRuleId()).toLowerCase(Locale.ROOT).contains(text)
                            || String.valueOf(rule.getRuleDesc()).toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(rule);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering has finished on a worker thread.
                // Replacing the reference and then notifying makes the list redraw with the new
                // rows.
                shownRules = (List<Rule>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
