/*
 * Stand-in for Bugly Beta (remote patch delivery, not rebuilt): holds the settings and the listener
 * the app gives it; no patch ever arrives.
 */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class Beta {
    public static boolean canAutoDownloadPatch;
    public static boolean canNotifyUserRestart;
    public static boolean canAutoPatch;
    public static String strNotificationDownloading = "downloading";
    public static BetaPatchListener betaPatchListener;
    public static DefaultApplicationLike applicationLike;

    /**
     * Only stores the ApplicationLike, whereas Bugly's installTinker sets up Tinker's patch
     * loading.
     */
    public static void installTinker(DefaultApplicationLike like) {
        applicationLike = like;
    }

    public static void applyDownloadedPatch() {
    }
}
