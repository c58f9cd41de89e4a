/*
 * Shrinks a picture file by a power-of-two sample size and stores the result as a JPEG in the
 * app's cache folder. Bounds are read first without decoding any pixels, the sample size is chosen
 * from them, and only then is the picture decoded and compressed.
 */
package com.km.bloodpressure.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.km.bloodpressure.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Decodes the picture at path scaled down to fit width x height and writes it as a JPEG named
     * fileName in the app's cache folder; returns that file.
     */
    public static File decodeScaleImage(String path, String fileName, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Keeps doubling while one more halving would still leave either side at or above the
        // target. Example: 4000 x 3000 to 800 x 600 stops at 4, giving 1000 x 750, because 4000/8
        // = 500 is below 800 and 3000/8 = 375 is below 600.
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File file = new File(BaseApplication.getAppContext().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90. A file of the same name is overwritten; a write error is printed, and
            // the file is returned anyway.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
