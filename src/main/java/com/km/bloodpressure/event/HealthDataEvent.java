/*
 * Wraps one PostHealthDataBean so subscribers get the day values as a single object; the reference
 * is kept exactly as passed in.
 */
package com.km.bloodpressure.event;

import com.km.bloodpressure.bean.PostHealthDataBean;

/**
 * Day values to upload (the sleep screen's bed time, get-up time and hours).
 */
public class HealthDataEvent {
    private final PostHealthDataBean data;

    public HealthDataEvent(PostHealthDataBean data) {
        this.data = data;
    }

    public PostHealthDataBean getData() {
        return data;
    }
}
