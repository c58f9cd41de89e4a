/*
 * Lets HttpRequest always call onResponse and onError while each caller overrides whichever pair
 * it prefers. An implementation that overrides nothing receives nothing.
 */
package com.km.bloodpressure.http;

/**
 * Answer of an HttpRequest, on the main thread, with the caller's request code. Callers implement
 * one of the two pairs: onResponse/onError, or onSuccess/onFailure, which the first pair hands on to.
 */
public interface HttpCallback {

    /**
     * An override that doesn't call super stops onSuccess from being reached.
     */
    default void onResponse(String result, int requestCode) {
        onSuccess(result, requestCode);
    }

    default void onError(Throwable error, int requestCode) {
        onFailure(error, requestCode);
    }

    default void onSuccess(String result, int requestCode) {
    }

    default void onFailure(Throwable error, int requestCode) {
    }
}
