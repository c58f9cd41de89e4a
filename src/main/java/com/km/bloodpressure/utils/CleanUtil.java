/*
 * Empties cache folders without removing the folders themselves. Files are deleted, and subfolders
 * are emptied depth-first and then removed.
 */
package com.km.bloodpressure.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Clears the app's cache: the internal and external cache folders, plus any folders named.
 */
public class CleanUtil {

    public static void cleanApplicationData(Context context, String... filepath) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        for (String path : filepath) {
            // Null or empty paths are skipped.
            if (!TextUtils.isEmpty(path)) {
                deleteContents(new File(path));
            }
        }
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a missing path or a plain file, so such targets are ignored.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The contents go first because File.delete removes only empty folders. Its result
                // is not checked, so an entry that cannot be removed stays without notice.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
