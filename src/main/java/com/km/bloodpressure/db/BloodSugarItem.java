/*
 * Carries one history row between the database and the screens, and can travel as a Serializable
 * extra. Several getters and setters are second names over the same three fields, so setting one
 * name also changes the other: setName and setType write the same field, and so do setTime and
 * setCreateTime.
 */
package com.km.bloodpressure.db;

import java.io.Serializable;

/**
 * One row of the blood sugar history: a reading (meal period type "1".."9", value in mmol/L) or,
 * when insulin is set, a dose, whose drug name and dose are kept in the same type and value
 * fields. The time is epoch milliseconds as text, under both names time and createTime.
 */
public class BloodSugarItem implements Serializable {

    private String type;
    private String value;
    private String time;
    private String comment;
    private String timeText;
    /**
     * Set only by callers. BloodSugarStore never writes or reads this flag, so items read back
     * from the store always have it false.
     */
    private boolean insulin;
    private boolean uploaded;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return type;
    }

    public void setName(String name) {
        this.type = name;
    }

    public String getDose() {
        return value;
    }

    public void setDose(String dose) {
        this.value = dose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Another name for time. BloodSugarStore.insert passes it to Long.parseLong, so it must hold
     * only digits when an item is stored.
     */
    public String getCreateTime() {
        return time;
    }

    public void setCreateTime(String createTime) {
        this.time = createTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Another name for comment, the one that matches the server's field.
     */
    public void setNote(String note) {
        this.comment = note;
    }

    public String getTimeText() {
        return timeText;
    }

    /**
     * Stored and read back as the time_text column, kept separately from the numeric time.
     */
    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /** The text a row shows: the reading or the dose. */
    public String getText() {
        return value;
    }

    public boolean isInsulin() {
        return insulin;
    }

    public void setInsulin(boolean insulin) {
        this.insulin = insulin;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
