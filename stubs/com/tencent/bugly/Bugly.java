/*
 * Stand-in for the Bugly crash and upgrade service (a remote service, not rebuilt): init does
 * nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
