package com.zenvirio.trucktax.eld.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.adapters.CertifiedDatesAdapter;
import com.zenvirio.trucktax.eld.adapters.PendingDatesAdapter;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.dialog.SelfCertifyPendingDialog;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.enums.LogTypes;
import com.zenvirio.trucktax.eld.service.SelfCertificationApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The self-certification tab of DashboardActivity: the pending dates (unidentified trips, carrier
 * edits and regular days, filled by SelfCertificationApi into PendingDatesAdapter) and the
 * certified dates with, for a tapped date, its certified history. Checked regular dates are
 * certified through the certify button (SelfCertifyPendingDialog).
 */
public class SelfCertificationFragment extends Fragment {

    public List<JSONObject> certifiedDateList;
    public List<JSONObject> pendingDateList;
    public CertifiedDatesAdapter certifiedDatesAdapter;
    public PendingDatesAdapter pendingDatesAdapter;
    public ListView lvCertified, lvPending, lvCertifiedCount;
    public TextView tvNoData, tvResubmissionCount;
    public View reviewCarrierEditsBanner;
    public CheckBox cbSelectAll;
    public Button btnPending, btnCertified;
    public ProgressBar prgBar;
    /** Set while the pending list holds unidentified or carrier-edited dates. */
    public boolean isCarrierEditedExists = false;

    private FloatingActionButton fabCertify;
    private ScrollView scrollView;
    private SelfCertificationApi selfCertificationApi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_certification, container, false);
        scrollView = view.findViewById(R.id.sc_scroll);
        btnPending = view.findViewById(R.id.btn_sc_pending);
        btnCertified = view.findViewById(R.id.btn_sc_certified);
        reviewCarrierEditsBanner = view.findViewById(R.id.tv_sc_review_carrier_edits);
        cbSelectAll = view.findViewById(R.id.cb_sc_select_all);
        prgBar = view.findViewById(R.id.prg_sc);
        tvNoData = view.findViewById(R.id.tv_sc_no_data);
        lvPending = view.findViewById(R.id.lv_sc_pending);
        lvCertified = view.findViewById(R.id.lv_sc_certified);
        tvResubmissionCount = view.findViewById(R.id.tv_sc_resubmission_count);
        lvCertifiedCount = view.findViewById(R.id.lv_sc_certified_count);
        fabCertify = view.findViewById(R.id.fab_sc_certify);

        AppController appController = (AppController) requireActivity().getApplication();
        selfCertificationApi = new SelfCertificationApi(appController,
                (DashboardActivity) requireActivity(), this);
        btnPending.setOnClickListener(v -> showPending());
        btnCertified.setOnClickListener(v -> showCertified());
        lvCertified.setOnItemClickListener((parent, v, position, id) ->
                showHistory(certifiedDatesAdapter.getItem(position).optString("dates")));
        fabCertify.setOnClickListener(v -> certifyChecked());
        showPending();
        return view;
    }

    /** Loads the pending dates again; the list is rebuilt from the reply. */
    public void showPending() {
        pendingDateList = null;
        isCarrierEditedExists = false;
        setFabVisible(null);
        prgBar.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        lvCertified.setVisibility(View.GONE);
        lvCertifiedCount.setVisibility(View.GONE);
        tvResubmissionCount.setVisibility(View.GONE);
        btnPending.setEnabled(false);
        btnCertified.setEnabled(false);
        selfCertificationApi.getPendingDatesV11(requireContext());
    }

    public void showCertified() {
        setFabVisible(null);
        prgBar.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        lvPending.setVisibility(View.GONE);
        reviewCarrierEditsBanner.setVisibility(View.GONE);
        lvCertifiedCount.setVisibility(View.GONE);
        tvResubmissionCount.setVisibility(View.GONE);
        btnPending.setEnabled(false);
        btnCertified.setEnabled(false);
        selfCertificationApi.getCertifiedDatesV11(requireContext());
    }

    /**
     * Shows the certified history of a date (Format.certificate_api, "MM/dd/yyyy"). The history
     * call takes the date as a number; it is sent as yyyyMMdd.
     */
    private void showHistory(String date) {
        String choosenDate;
        try {
            SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            choosenDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(in.parse(date));
        } catch (ParseException | NullPointerException e) {
            return;
        }
        // Each history reply fills certifiedDateList anew, and it starts empty here; the
        // certified list keeps its own adapter.
        certifiedDateList = new ArrayList<>();
        lvCertifiedCount.setVisibility(View.VISIBLE);
        tvResubmissionCount.setVisibility(View.VISIBLE);
        selfCertificationApi.getCertifiedHistoryV11(choosenDate, requireContext());
    }

    /** Certifies the checked regular dates after the driver agrees. */
    private void certifyChecked() {
        List<JSONObject> checked = new ArrayList<>();
        if (pendingDateList != null)
            for (JSONObject row : pendingDateList)
                if (row.optBoolean(LogTypes.isRegular.name()) && !row.optBoolean("isHeader")
                        && row.optBoolean("isChecked"))
                    checked.add(row);
        if (checked.isEmpty())
            return;
        new SelfCertifyPendingDialog(checked, requireActivity(),
                (AppController) requireActivity().getApplication(), this, null, null, null).showDialog();
    }

    /** A pending date's box ticked or cleared: the row's isChecked follows it, as after select-all. */
    public void setPendingChecked(JSONObject row, boolean checked) {
        try {
            row.put("isChecked", checked);
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        setFabVisible(pendingDateList);
    }

    /** The certify button shows while at least one regular date is checked. */
    public void setFabVisible(List<JSONObject> list) {
        boolean anyChecked = false;
        if (list != null)
            for (JSONObject row : list)
                if (row.optBoolean(LogTypes.isRegular.name()) && !row.optBoolean("isHeader")
                        && row.optBoolean("isChecked")) {
                    anyChecked = true;
                    break;
                }
        if (fabCertify != null)
            fabCertify.setVisibility(anyChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * The lists sit in a ScrollView, so each one is made as tall as all its rows together.
     */
    public void setLogListViewHeightBasedOnItems(ListView listView, BaseAdapter adapter) {
        if (listView == null || adapter == null)
            return;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
                : getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** Brings the top of the pending list into view. */
    public void autoScroll() {
        if (scrollView != null && lvPending != null)
            scrollView.post(() -> scrollView.smoothScrollTo(0, lvPending.getTop()));
    }

    public void hideProgressBar() {
        if (prgBar != null)
            prgBar.setVisibility(View.GONE);
    }

    /** Called once dates are certified: they leave the pending list. */
    public void removeCertified(List<JSONObject> certified) {
        if (pendingDateList == null)
            return;
        pendingDateList.removeAll(certified);
        if (pendingDatesAdapter != null) {
            pendingDatesAdapter.notifyDataSetChanged();
            setLogListViewHeightBasedOnItems(lvPending, pendingDatesAdapter);
        }
        setFabVisible(pendingDateList);
    }
}
