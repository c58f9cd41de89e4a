/*
 * Empty marker class whose constructor does nothing, so only its type carries meaning.
 */
package com.km.bloodpressure.event;

public class UpdateEvent {

    public UpdateEvent(){

    }
}
