/*
 * Shows a swipeable set of full-size images, taken from a bitmap array, from URLs loaded through
 * Universal Image Loader, or from local file paths decoded on demand. Each setter hands show() the
 * item count and a Binder that fills one ImageView for a position. show() installs a fresh
 * PagerAdapter that creates a page view when the pager asks for it and removes it when the page is
 * dropped, then jumps to the clamped start page. Taps on any page go to the listener given to
 * setOnClickListener, with the gallery itself as the clicked view.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 看大图: 左右翻页的图片组, 图片可以是位图、网址(交给图片加载器)或本地文件。点一下图片交给点击监听。
 */
public class ImageGallery extends ViewPager {

    /**
     * Kept here instead of being passed to ViewPager, so page taps reach it through the per-page
     * listeners made in show(). It is read at click time, so setting it after a set*() call still
     * works.
     */
    private OnClickListener clickListener;

    public ImageGallery(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setImageBitmaps(final Bitmap[] bitmaps, int startIndex) {
        show(bitmaps.length, startIndex, new Binder() {
            @Override
            public void bind(ImageView view, int position) {
                view.setImageBitmap(bitmaps[position]);
            }
        });
    }

    public void setImageUrls(final String[] urls, int startIndex) {
        show(urls.length, startIndex, new Binder() {
            @Override
            public void bind(ImageView view, int position) {
                ImageLoader.getInstance().displayImage(urls[position], view);
            }
        });
    }

    public void setImagePaths(final String[] paths, int startIndex) {
        show(paths.length, startIndex, new Binder() {
            @Override
            public void bind(ImageView view, int position) {
                // The file is decoded each time the page is instantiated. If decodeFile cannot
                // decode the file it returns null, and the page stays empty.
                view.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
            }
        });
    }

    public void setImageList(final List<String> urls, int startIndex) {
        setImageUrls(urls.toArray(new String[urls.size()]), startIndex);
    }

    private interface Binder {
        void bind(ImageView view, int position);
    }

    private void show(final int count, int startIndex, final Binder binder) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                binder.bind(view, position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(ImageGallery.this);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clamps startIndex into 0..count-1. With 5 images, 9 gives 4 and -2 gives 0. With count
        // 0, min gives -1 and max lifts it to 0.
        setCurrentItem(Math.max(0, Math.min(startIndex, count - 1)));
    }
}
