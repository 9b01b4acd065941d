package com.zenvirio.eld.violation

/**
 * One hours-of-service violation ('V') or warning ('W') found by the violation engine, attached to
 * the duty log at which it occurs (DutyLogList.DutyLog.addViolation sets [dutyLog]).
 */
class DutyViolation(
    var vType: DutyViolationType,
    var occTime: Long,
    var occUTCTime: Long
) {
    var dutyLog: DutyLogList.DutyLog? = null

    override fun toString(): String {
        return "${vType.violationState}:${vType.violationDescription}@$occTime($occUTCTime)"
    }
}
