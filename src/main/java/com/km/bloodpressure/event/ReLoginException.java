package com.km.bloodpressure.event;

/**
 * 重新登录
 */
public class ReLoginException extends RuntimeException {

}
