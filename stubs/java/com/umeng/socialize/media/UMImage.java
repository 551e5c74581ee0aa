// Stand-in for Umeng share (com.umeng.socialize.media.UMImage), not served by Maven Central: an image
// (here a drawable resource) to attach to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
