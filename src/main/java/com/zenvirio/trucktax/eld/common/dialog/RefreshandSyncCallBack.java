package com.zenvirio.trucktax.eld.common.dialog;

/**
 * The two actions of the refresh-and-sync dialog.
 */
public interface RefreshandSyncCallBack {
    void onRefreshClick();

    void onSyncClick();
}
