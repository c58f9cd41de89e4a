/*
 * Carries a row's new time and dose, both as text, together with the row's index so the editor
 * knows which row to update.
 */
package com.km.bloodpressure.event;

/**
 * The time and dose set for one dose-time row of the reminder editor.
 */
public class DrugDoseEvent {
    private int position;
    private String time;
    private String dose;

    public DrugDoseEvent(int position, String time, String dose) {
        this.position = position;
        this.time = time;
        this.dose = dose;
    }

    public int getPosition() {
        return position;
    }

    public String getTime() {
        return time;
    }

    public String getDose() {
        return dose;
    }
}
