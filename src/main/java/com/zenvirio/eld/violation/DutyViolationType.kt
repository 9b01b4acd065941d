package com.zenvirio.eld.violation

/**
 * Kinds of violation the engine reports. '%' in a description stands for the rule's number of
 * cycle days (LogReportAdapter replaces it with Rule.getWeekDays()).
 */
enum class DutyViolationType(val violationState: Char, val violationDescription: String) {
    DAY_DRIVE('V', "Daily driving limit"),
    DAY_DUTY('V', "Daily on duty window"),
    BREAK('V', "30 minute break"),
    CYCLE('V', "% day cycle limit")
}
