/*
 * Unchecked, so callers need not declare it; it carries only a message and no cause.
 */
package com.km.bloodpressure.net;

/**
 * A reply that the server marked as failed, carrying its message.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
