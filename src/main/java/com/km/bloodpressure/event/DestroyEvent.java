/*
 * Empty marker class with no fields and a constructor that does nothing, so only its type carries
 * meaning.
 */
package com.km.bloodpressure.event;

public class DestroyEvent {
    public DestroyEvent(){

    }
}
