package com.km.bloodpressure.event;

/**
 * Posted each time the Health-360 page is built; nothing subscribes to it.
 */
public class HealthDataChangedEvent {
}
