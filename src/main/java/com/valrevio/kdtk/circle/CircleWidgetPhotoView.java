/*
 * Horizontal row of square thumbnails built from a comma-separated URL string. Each call to
 * loadPhotoUrls removes the previous images, then adds one 72dp ImageView for each URL that is not
 * blank and loads it with Glide.
 */
package com.valrevio.kdtk.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.valrevio.kdtk.util.DensityUtil2;

/**
 * 一排照片: 地址以逗号分隔, 每张一个小方图。
 */
public class CircleWidgetPhotoView extends LinearLayout {

    public CircleWidgetPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void loadPhotoUrls(String urls) {
        // Clearing first stops repeated loads from piling up in the row.
        clearAllPhotos();
        int size = DensityUtil2.dipToPixels(getResources(), 72);
        int gap = DensityUtil2.dipToPixels(getResources(), 6);
        for (String url : urls.split(",")) {
            // Skips blanks left by stray commas, e.g. "a.jpg,,b.jpg " gives two photos.
            if (TextUtils.isEmpty(url.trim())) {
                continue;
            }
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setBackgroundColor(0xFFEEEEEE);
            LayoutParams params = new LayoutParams(size, size);
            // Each photo gets a 6dp gap on its right, the last one included.
            params.rightMargin = gap;
            addView(photo, params);
            Glide.with(getContext()).load(url.trim()).into(photo);
        }
    }

    public void clearAllPhotos() {
        removeAllViews();
    }
}
