// Stand-in for RongCloud's bundled PhotoView (io.rong.photoview.PhotoViewAttacher), served by no public
// registry: the tap listener of a PhotoView.
package io.rong.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** A tap on the photo; x and y are fractions (0..1) of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);

        /** A tap beside the photo. */
        void onOutsidePhotoTap();
    }
}
