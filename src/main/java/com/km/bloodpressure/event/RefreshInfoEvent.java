/*
 * Empty marker class whose constructor does nothing, so only its type carries meaning.
 */
package com.km.bloodpressure.event;

/**
 * 刷新用户信息
 */
public class RefreshInfoEvent {

    public RefreshInfoEvent(){

    }
}
