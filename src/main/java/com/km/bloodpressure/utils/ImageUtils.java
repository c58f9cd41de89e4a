/*
 * Prepares a picture file for upload as text. It decodes with power-of-two down-sampling,
 * compresses to JPEG and encodes the bytes in Base64.
 */
package com.km.bloodpressure.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Picture helpers for uploads.
 */
public class ImageUtils {

    /** The picture at path scaled to at most 800 px a side, as JPEG in Base64, or null if it can't be read. */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits within 800 px. Example: 4000 x 3000
        // needs 8 (4000/8 = 500); 3200 x 2400 stops at 4, giving exactly 800.
        while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        // Recycled once its bytes are in the stream, which frees the pixel memory early.
        bitmap.recycle();
        // NO_WRAP keeps the whole text on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
