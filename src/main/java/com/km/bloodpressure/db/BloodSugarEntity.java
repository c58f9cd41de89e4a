/*
 * Holds one insulin dose as four strings. BloodSugarStore fills it through the set methods when
 * reading its insulin table, and reads it back through the get methods when saving a dose.
 */
package com.km.bloodpressure.db;

/**
 * One stored insulin dose. It is written as name/comment/time and read back as
 * isletName/note/medicineTime (the server's names); each pair is one field.
 */
public class BloodSugarEntity {

    private String dose;
    private String name;
    private String comment;
    private String time;

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsletName() {
        return name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNote() {
        return comment;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Epoch milliseconds as text. BloodSugarStore.save parses this with Long.parseLong, so it must
     * hold digits only.
     */
    public String getMedicineTime() {
        return time;
    }
}
