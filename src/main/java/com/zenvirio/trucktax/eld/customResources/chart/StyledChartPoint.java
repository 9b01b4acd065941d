package com.zenvirio.trucktax.eld.customResources.chart;

import com.zenvirio.eld.violation.DutyLogList;

/**
 * One point of the duty-status chart: the log it stands for (its start time is the x value), the
 * row it sits on (y, counted from the bottom; 0 is the event row), the colour it is drawn in, and
 * a background colour. A point with a background colour other than 0 is a mark (a violation)
 * rather than a step of the duty-status line.
 */
public class StyledChartPoint {
    public DutyLogList.DutyLog log;
    public float y;
    public int lineColor;
    public int bgColor;

    public StyledChartPoint(DutyLogList.DutyLog log, float y, int lineColor, int bgColor) {
        this.log = log;
        this.y = y;
        this.lineColor = lineColor;
        this.bgColor = bgColor;
    }

    public long getX() {
        return log.getStartTime();
    }

    public boolean isMark() {
        return bgColor != 0;
    }

    @Override
    public String toString() {
        return "StyledChartPoint{x=" + getX() + ", y=" + y + ", lineColor=" + lineColor
                + ", bgColor=" + bgColor + "}";
    }
}
