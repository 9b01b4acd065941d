/*
 * Wraps one DutyLogList, fixed at construction. ViolationController builds a new one each time it
 * reloads the duty statuses.
 */
package com.zenvirio.trucktax.violation;

import com.zenvirio.eld.violation.DutyLogList;

/**
 * The duty-log timeline the violation engine analyses.
 */
public class ViolationAnalysis {
    private final DutyLogList dutyLogList;

    public ViolationAnalysis(DutyLogList dutyLogList) {
        this.dutyLogList = dutyLogList;
    }

    public DutyLogList getDutyLogList() {
        return dutyLogList;
    }
}
