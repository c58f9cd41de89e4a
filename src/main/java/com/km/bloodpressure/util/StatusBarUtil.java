/*
 * Paints the status bar white with dark icons on Android 6.0 and later, and leaves it untouched on
 * older versions.
 */
package com.km.bloodpressure.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * A white status bar with dark icons, matching the white title bar of the web screens.
 */
public class StatusBarUtil {

    public static void setStatusBar(Activity activity) {
        // Dark status-bar icons need API 23; without them a white bar would hide light icons, so
        // older versions are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.WHITE);
            // Replaces every earlier system UI flag on the decor view with this single one.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
