/*
 * Plain holder for one sight value; it keeps the text as given and does no parsing or range check.
 */
package com.km.bloodpressure.entity;

/**
 * One sight test result, the value kept as text (e.g. "4.8").
 */
public class SightRecord {

    private String sight;

    public String getSight() {
        return sight;
    }

    public void setSight(String sight) {
        this.sight = sight;
    }
}
