/*
 * Plain serializable holder for one reminder, so the list can save it and the editor can receive
 * it as a Serializable extra. The setters keep the given objects without copying them, so the
 * lists and the week array stay shared with the caller.
 */
package com.km.bloodpressure.model;

import java.io.Serializable;
import java.util.List;

/**
 * One medication reminder: drug name, comment, dose-time rows, weekdays (Monday first), start
 * time and on/off. Saved in the reminder list and handed between the list and the editor.
 */
public class RemindItem implements Serializable {
    private String name;
    private String comment;
    /**
     * Index 0 is Monday. The array is stored by reference, so changes the caller makes later show
     * here.
     */
    private boolean[] weekChecks;
    /**
     * The rows' times and doses live in two separate lists, and nothing here checks that their
     * sizes match.
     */
    private List<String> times;
    private List<String> doses;
    /**
     * Kept as text; no format is enforced here.
     */
    private String startTime;
    /**
     * Whether the reminder is on; a new item starts with false.
     */
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean[] getWeekChecks() {
        return weekChecks;
    }

    public void setWeekChecks(boolean[] weekChecks) {
        this.weekChecks = weekChecks;
    }

    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public List<String> getDoses() {
        return doses;
    }

    public void setDoses(List<String> doses) {
        this.doses = doses;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
