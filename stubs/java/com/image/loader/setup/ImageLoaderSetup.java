/*
 * Stand-in for an in-house image loader wrapper (com.image.loader.setup.ImageLoaderSetup): sets up
 * the served Universal Image Loader.
 */
package com.image.loader.setup;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderSetup {

    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
