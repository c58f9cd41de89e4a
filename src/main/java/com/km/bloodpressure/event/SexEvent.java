/*
 * Holds one public int sex, stored unchanged by the constructor, which accepts any int value.
 */
package com.km.bloodpressure.event;

/**
 * 性别
 */
public class SexEvent {
    public int sex;

    public SexEvent(int sex) {
        this.sex = sex;
    }
}
