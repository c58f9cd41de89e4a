/*
 * Gives the util package an image loader built from just a Context. What it displays, and how,
 * comes entirely from PhotoImageLoader's single-argument constructor and methods.
 */
package com.km.bloodpressure.util;

import android.content.Context;

import com.km.bloodpressure.utils.PhotoImageLoader;

/**
 * Shows images through Universal Image Loader with the options the caller hands to displayImage.
 */
public class ImageLoaderHelper extends PhotoImageLoader {

    public ImageLoaderHelper(Context context) {
        super(context);
    }
}
