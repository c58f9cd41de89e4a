/*
 * Event object that names, as a Date, the day whose food records changed, so a subscriber can
 * compare it with the day it shows.
 */
package com.km.bloodpressure.event;

import java.util.Date;

/**
 * The food records of a day changed; screens showing that day reload it.
 */
public class DateRefreshEvent {
    private final Date date;

    public DateRefreshEvent(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
