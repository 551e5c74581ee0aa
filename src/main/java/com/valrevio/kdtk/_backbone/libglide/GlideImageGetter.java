/*
 * Supplies images to Html.fromHtml. Each img tag gets an empty placeholder immediately, and Glide
 * loads the bitmap in the background. When the bitmap arrives, the placeholder switches to the
 * scaled image and the TextView's text is set again so the spans are laid out anew. The display
 * size comes from fitSize, which subclasses override to change the scaling.
 */
package com.valrevio.kdtk._backbone.libglide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html.fromHtml 的图片来源：用 Glide 加载 &lt;img&gt; 的图片，加载后按 TextView 的宽度缩放并重新排版
 */
public class GlideImageGetter implements Html.ImageGetter {

    protected final Context mContext;
    protected final TextView mTextView;

    public GlideImageGetter(Context context, TextView textView) {
        this.mContext = context;
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A LevelListDrawable lets the span keep this same drawable object while its content
        // changes from the transparent level 0 to the bitmap at level 1.
        final LevelListDrawable drawable = new LevelListDrawable();
        drawable.addLevel(0, 0, new ColorDrawable(0));
        // Zero bounds keep an image that has not loaded yet from taking space. A null or empty
        // source is returned in this state and never loads.
        drawable.setBounds(0, 0, 0, 0);
        if (source == null || source.isEmpty()) {
            return drawable;
        }
        Glide.with(mContext).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                int[] size = fitSize(bitmap.getWidth(), bitmap.getHeight());
                BitmapDrawable image = new BitmapDrawable(mContext.getResources(), bitmap);
                image.setBounds(0, 0, size[0], size[1]);
                drawable.addLevel(1, 1, image);
                // The outer bounds must also grow to the scaled size, because the span measures
                // the drawable it was given, not the inner level.
                drawable.setBounds(0, 0, size[0], size[1]);
                drawable.setLevel(1);
                // Setting the same text again makes the TextView measure and lay out again with
                // the drawable's new bounds.
                mTextView.setText(mTextView.getText());
            }
        });
        return drawable;
    }

    /**
     * 显示的大小：不超过 TextView 的内容宽度
     */
    protected int[] fitSize(int width, int height) {
        int max = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        if (max > 0 && width > max) {
            // For example, a content width of 600 and a 1200x800 bitmap give 600x400, and integer
            // division drops any fraction. When the view has no width yet (max not positive), the
            // natural size is kept.
            return new int[]{max, height * max / width};
        }
        return new int[]{width, height};
    }
}
