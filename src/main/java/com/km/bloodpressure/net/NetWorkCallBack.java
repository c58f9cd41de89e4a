package com.km.bloodpressure.net;

public interface NetWorkCallBack
{
    /**
     * The response arrives as a raw string, and parsing is left to the implementer.
     */
    void callBack(String response, int tag);

    /**
     * Receives the same tag as callBack for the matching request.
     */
    void callError(Throwable ex, int tag);
}
