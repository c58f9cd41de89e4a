/*
 * Stand-in for the Bugly crash and upgrade service (a remote service, not rebuilt): init only
 * records that it was called.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static String appId;

    public static void init(Context context, String appId, boolean debug) {
        Bugly.appId = appId;
    }
}
