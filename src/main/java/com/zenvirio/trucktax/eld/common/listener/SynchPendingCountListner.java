package com.zenvirio.trucktax.eld.common.listener;

/**
 * Told the number of events still waiting to be uploaded while a sync runs.
 */
public interface SynchPendingCountListner {
    void pendingCount(int countPending);
}
