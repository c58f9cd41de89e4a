/*
 * Runtime permission gate to run before taking a photo. A true result means the camera and storage
 * may be used now; false means wait for the permission result.
 */
package com.km.bloodpressure.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Camera and storage permission check for taking photos. When either is missing both are
 * requested (camera first, then storage, request code 0) and false is returned; the answer
 * arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionUtil {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkPermissions(Context context, Activity activity) {
        // Before Android 6.0, permissions are granted at install, so the check always passes
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                // Stops at the first missing permission and then requests the whole array. The
                // caller must not go on to take the photo on this call.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // The activity receives the answer, and its onRequestPermissionsResult must
                    // match request code 0.
                    activity.requestPermissions(PERMISSIONS, 0);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Alias of checkPermissions.
     */
    public static boolean checkPermission(Context context, Activity activity) {
        return checkPermissions(context, activity);
    }
}
