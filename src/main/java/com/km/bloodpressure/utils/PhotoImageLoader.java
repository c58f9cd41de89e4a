/*
 * Wraps the Universal Image Loader singleton with preset display options: each constructor
 * initializes the shared loader with a default configuration and builds one options object, chosen
 * by the round and placeholder arguments, which the displayImage overloads then pass to the
 * loader. Loading is asynchronous; when a bitmap arrives, the default listener fades it in over
 * 500 ms the first time a URI is shown and shows it directly afterwards. The record of shown URIs
 * is static, so every instance shares it for the life of the process.
 */
package com.km.bloodpressure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.km.bloodpressure.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoImageLoader {
    /**
     * getInstance returns the process-wide loader, so every instance shares one cache and
     * configuration.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public PhotoImageLoader(Context context) {
        // The loader keeps the first configuration it receives; later instances calling init again
        // leave it unchanged.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Default style: the head image stands in while loading, for an empty URI and on failure;
        // results are cached in memory and on disk, EXIF orientation is applied, and the bitmap is
        // cropped to a circle.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_my_head)
                .showImageForEmptyUri(R.drawable.img_my_head)
                .showImageOnFail(R.drawable.img_my_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    public PhotoImageLoader(Context context, int round){
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // round is the corner radius in pixels; 0 or less uses the library's default displayer, so
        // neither rounding nor a circle is applied.
        if(round>0){
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_my_head)
                    .showImageForEmptyUri(R.drawable.img_my_head)
                    .showImageOnFail(R.drawable.img_my_head).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(round))
                    .build();
        }else{
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_my_head)
                    .showImageForEmptyUri(R.drawable.img_my_head)
                    .showImageOnFail(R.drawable.img_my_head).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .build();
        }
    }
    public PhotoImageLoader(Context context, int round, int image){
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Unlike the two-argument constructor, round 0 still installs a RoundedBitmapDisplayer,
        // with radius 0, and only negative values drop it; image is a drawable resource id used as
        // the stub, empty and failure placeholder.
        if(round>=0){
            options = new DisplayImageOptions.Builder().showStubImage(image)
                    .showImageForEmptyUri(image)
                    .showImageOnFail(image).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(round))
                    .build();
        }else{
            options = new DisplayImageOptions.Builder().showStubImage(image)
                    .showImageForEmptyUri(image)
                    .showImageOnFail(image).cacheInMemory(true)
                    .considerExifParams(true)
                    .cacheOnDisk(true).build();
        }
    }
    public void displayImage(String url, ImageView imgview) {
        imageLoader.displayImage(url, imgview, options,
                animateFirstListener);
    }

    /**
     * The given options replace the instance's options for this call only.
     */
    public void displayImage(String url, ImageView imgview,
                             DisplayImageOptions options) {
        imageLoader.displayImage(url, imgview, options,
                animateFirstListener);
    }

    /**
     * The caller's listener replaces the fade-in listener, so no first-display fade happens unless
     * that listener adds one.
     */
    public void displayImage(String url, ImageView imgview,
                             ImageLoadingListener animateFirstListener) {
        imageLoader.displayImage(url, imgview, options,
                animateFirstListener);
    }


    /**
     * Though declared below the methods, this field is set before any constructor body runs, so
     * displayImage always finds it.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and never cleared, so it gains one entry per distinct URI shown; the wrapper
         * synchronizes each single contains and add call.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader set it and records nothing.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
