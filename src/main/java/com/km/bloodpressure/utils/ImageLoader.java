/*
 * Thin PhotoImageLoader subclass fixed at radius -1 with the given placeholder; display forwards
 * to displayImage.
 */
package com.km.bloodpressure.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a picture from a URL (Universal Image Loader), with the given placeholder while it loads,
 * when there is no URL and when it fails.
 */
public class ImageLoader extends PhotoImageLoader {

    public ImageLoader(Context context, int placeholder, int mode) {
        // A negative radius leaves the picture unshaped.
        super(context, -1, placeholder);
    }

    public void display(String url, ImageView imageView) {
        displayImage(url, imageView);
    }
}
