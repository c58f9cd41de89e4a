/*
 * Both indexes are passed in but not stored, so the event says only that a press happened.
 */
package com.km.bloodpressure.event;

/**
 * A long press on a chart point (posted with the point's index in its series and the chart's data
 * index, which nothing reads).
 */
public class PointClickEvent {

    public PointClickEvent(int pointIndex, int dataIndex) {
    }
}
