/*
 * Stand-in for an in-house image loader wrapper (com.common.image.loader.ImageLoaderSetup): display
 * options of the served Universal Image Loader.
 */
package com.common.image.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderSetup {

    public static DisplayImageOptions getDisplayImageOptions(boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }
}
