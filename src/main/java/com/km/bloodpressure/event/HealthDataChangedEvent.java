package com.km.bloodpressure.event;

/**
 * Posted when the Health-360 page is built, so that health data shown elsewhere can be refreshed.
 */
public class HealthDataChangedEvent {
}
