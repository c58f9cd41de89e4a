package com.km.bloodpressure.event;

/**
 * A long press on a chart point: the point's index in its series and the chart's data index.
 */
public class PointClickEvent {
    public int pointIndex;
    public int dataIndex;

    public PointClickEvent(int pointIndex, int dataIndex) {
        this.pointIndex = pointIndex;
        this.dataIndex = dataIndex;
    }
}
