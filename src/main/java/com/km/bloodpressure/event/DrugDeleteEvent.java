/*
 * Carries the index of the dose-time row to remove, counted in the editor's list of rows.
 */
package com.km.bloodpressure.event;

/**
 * Removes one dose-time row of the reminder editor.
 */
public class DrugDeleteEvent {
    private int position;

    public DrugDeleteEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
