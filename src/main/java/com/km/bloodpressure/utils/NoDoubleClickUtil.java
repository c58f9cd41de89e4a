/*
 * Detects repeated clicks app-wide with one shared timestamp, so any two calls within 500 ms, from
 * any view, count as a double click.
 */
package com.km.bloodpressure.utils;

public class NoDoubleClickUtil {

    private static long lastClickTime;
    private final static int SPACE_TIME = 500;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        // Every call, even one judged a double click, moves the timestamp, so steady taps every
        // 400 ms stay blocked.
        if (currentTime - lastClickTime > SPACE_TIME){ 
        	isClick = false;
        }else{
        	isClick = true; 
        }
        lastClickTime = currentTime;
        return isClick;
    }

}
