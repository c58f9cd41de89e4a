/*
 * Holds three fixed integer ids, numbered 0 to 2, each under its own name.
 */
package com.km.bloodpressure;

public class BR {
	public static final int _all = 0;
    public static final int handler = 1;
    public static final int userInfo = 2;
}
