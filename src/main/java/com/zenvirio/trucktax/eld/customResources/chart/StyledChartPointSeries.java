package com.zenvirio.trucktax.eld.customResources.chart;

import java.util.ArrayList;

/**
 * The points of one chart series, in the order they were added (by time). A series of single
 * points is drawn as separate dots; otherwise its points are joined as a step line (each duty
 * status runs flat until the next one starts), with its marks drawn over the line.
 */
public class StyledChartPointSeries {
    public final ArrayList<StyledChartPoint> pointList = new ArrayList<>();
    public boolean singlePointSeries = false;

    public void addPoint(StyledChartPoint point) {
        pointList.add(point);
    }

    public int size() {
        return pointList.size();
    }
}
