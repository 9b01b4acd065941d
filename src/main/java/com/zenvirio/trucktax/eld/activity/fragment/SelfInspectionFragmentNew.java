package com.zenvirio.trucktax.eld.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * The vehicle inspection (DVIR) tab of the dashboard, as far as this program uses it: the edit
 * history upload asks it to refresh when it is showing. This program has no inspection tab, so the
 * instance is never added and never resumed.
 */
public class SelfInspectionFragmentNew extends Fragment {
    private static final SelfInspectionFragmentNew INSTANCE = new SelfInspectionFragmentNew();

    public static SelfInspectionFragmentNew getInstance() {
        return INSTANCE;
    }

    public void enableRefresh() {
    }
}
