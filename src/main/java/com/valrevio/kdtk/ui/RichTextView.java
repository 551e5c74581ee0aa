/*
 * Renders an HTML string into the text view and fetches each img through Universal Image Loader.
 * For every image source, loadImage at once returns a LevelListDrawable showing a light-grey
 * placeholder. When the bitmap arrives it is scaled up to the minimum set by setImageMinSize,
 * added and selected as level 1, and the text is set again so the layout makes room for it. The
 * placeholder size is fixed when setText runs, so setImageMinSize has to come first for it to
 * apply.
 */
package com.valrevio.kdtk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valrevio.kdtk._backbone.customview.richtextview.view.RichTextViewCustomer;

/**
 * 题干、答案、解析中的HTML(含图片)。图片先占位, 由ImageLoader载入后换上;
 * 图片宽高不小于setImageMinSize给的值(按比例放大)。
 */
public class RichTextView extends RichTextViewCustomer {

    private int imageMinWidth;
    private int imageMinHeight;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageMinSize(int minWidth, int minHeight) {
        this.imageMinWidth = minWidth;
        this.imageMinHeight = minHeight;
    }

    public void setText(String html) {
        if (html == null) {
            super.setText("");
            return;
        }
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        };
        // From API 24 the flagged overload is used; LEGACY mode keeps the same block spacing as
        // the older call in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        } else {
            super.setText(Html.fromHtml(html, imageGetter, null));
        }
    }

    private Drawable loadImage(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        Drawable placeholder = new ColorDrawable(Color.LTGRAY);
        int w = Math.max(imageMinWidth, 1);
        // The placeholder is at least 1px wide, and a quarter as tall as it is wide unless the
        // minimum height is larger. A 400x0 minimum gives a 400x100 grey box; with no minimum set
        // it is 1x0.
        int h = Math.max(imageMinHeight, w / 4);
        placeholder.setBounds(0, 0, w, h);
        holder.addLevel(0, 0, placeholder);
        // The holder's own bounds set the space the image takes in the text, so they are set as
        // well as the placeholder's.
        holder.setBounds(0, 0, w, h);
        ImageLoader loader = ImageLoader.getInstance();
        // With no source, or with the loader not initialised, no request is made and the
        // placeholder stays.
        if (source != null && loader.isInited()) {
            loader.loadImage(source, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    Drawable image = new BitmapDrawable(getResources(), bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Width is raised first, with height scaled by the same ratio, and then height
                    // if it is still short. A 100x50 bitmap with a 300x200 minimum becomes 300x150
                    // and then 400x200. Integer division truncates.
                    if (width < imageMinWidth && width > 0) {
                        height = height * imageMinWidth / width;
                        width = imageMinWidth;
                    }
                    if (height < imageMinHeight && height > 0) {
                        width = width * imageMinHeight / height;
                        height = imageMinHeight;
                    }
                    image.setBounds(0, 0, width, height);
                    holder.addLevel(1, 1, image);
                    holder.setBounds(0, 0, width, height);
                    // Level 1 switches the holder from the placeholder to the loaded image.
                    holder.setLevel(1);
                    // 图片换上后重新排版
                    setText(getText());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
        return holder;
    }
}
