/*
 * Holds a single public name string, stored by the constructor exactly as given, null included.
 */
package com.km.bloodpressure.event;

/**
 * 修改名字
 */
public class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}
