/*
 * Shows pictures through the shared ImageLoader and starts it with the default configuration the
 * first time any ImagePicker is made.
 */
package com.km.bloodpressure.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows a picked or taken picture (a local file path or a URL) in an ImageView.
 */
public class ImagePicker {
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public ImagePicker(Context context) {
        if (!imageLoader.isInited()) {
            // The application context is passed so the shared loader keeps no Activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void displayImage(String path, ImageView imageView) {
        imageLoader.displayImage(path != null && !path.contains("://") ? "file://" + path : path, imageView);
    }
}
