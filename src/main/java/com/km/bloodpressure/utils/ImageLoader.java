package com.km.bloodpressure.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows a picture from a URL (Universal Image Loader), with the given placeholder while it loads,
 * when there is no URL and when it fails.
 */
public class ImageLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private final DisplayImageOptions options;

    public ImageLoader(Context context, int placeholder, int mode) {
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void display(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView) {
        display(url, imageView);
    }
}
