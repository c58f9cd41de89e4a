/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.km.bloodpressure.event;

public class DoLoginEvent {

}
