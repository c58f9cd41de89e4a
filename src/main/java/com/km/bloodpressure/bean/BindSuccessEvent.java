/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.km.bloodpressure.bean;

public class BindSuccessEvent {
}
