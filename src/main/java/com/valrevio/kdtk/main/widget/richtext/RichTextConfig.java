/*
 * Holds display settings for one HTML string and applies them in into(). Parsing builds the text,
 * and each image the parser meets gets an empty placeholder drawable plus a Glide bitmap request.
 * If a click listener is set, each image span is made tappable. When a bitmap arrives, the fix
 * callback may adjust the size, the image is shrunk to the TextView's content width when autoFix
 * is on, and the placeholder is switched to the real image. The TextView's tag under its own id
 * records which config loaded it last.
 */
package com.valrevio.kdtk.main.widget.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valrevio.kdtk.main.widget.richtext.callback.OnImageClickListener;
import com.valrevio.kdtk.main.widget.richtext.callback.SimpleImageFixCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段富文本的显示设置；into 时解析 HTML，图片用 Glide 加载，加载后按 fix 回调定下的大小显示
 */
public class RichTextConfig {

    private final String html;
    /**
     * On by default: bitmaps arriving after a newer into() on the same TextView are ignored.
     */
    private boolean singleLoad = true;
    private boolean autoFix = true;
    private int cacheType;
    private int scaleType;
    private Object tag;
    private OnImageClickListener onImageClickListener;
    private SimpleImageFixCallback fixCallback;

    RichTextConfig(String html) {
        // A null HTML string becomes "", so parsing always has a non-null input.
        this.html = html == null ? "" : html;
    }

    /**
     * 同一 TextView 只保留最后一次的加载
     */
    public RichTextConfig singleLoad(boolean singleLoad) {
        this.singleLoad = singleLoad;
        return this;
    }

    /**
     * 图片是否自动按 TextView 宽度缩放（关掉时大小全由 fix 回调决定）
     */
    public RichTextConfig autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public RichTextConfig cache(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public RichTextConfig scaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * 与页面（Fragment / Activity）绑定
     */
    public RichTextConfig bind(Object tag) {
        this.tag = tag;
        return this;
    }

    public RichTextConfig imageClick(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public RichTextConfig fix(SimpleImageFixCallback fixCallback) {
        this.fixCallback = fixCallback;
        return this;
    }

    /**
     * Parses the HTML, fills the image lists through the ImageGetter callbacks and sets the text.
     * Images show up later, one by one, as their loads finish.
     */
    public void into(final TextView textView) {
        final List<String> imageUrls = new ArrayList<>();
        final List<ImageHolder> holders = new ArrayList<>();
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Takes the current list size before adding, so the first image is 0, the second
                // 1, and so on.
                ImageHolder holder = new ImageHolder(source, imageUrls.size());
                imageUrls.add(source);
                holders.add(holder);
                LevelListDrawable drawable = new LevelListDrawable();
                // Level 0 is an empty colour drawable with zero bounds, so the span takes no space
                // until its bitmap is ready. The same drawable object is later switched to level
                // 1.
                drawable.addLevel(0, 0, new ColorDrawable(0));
                drawable.setBounds(0, 0, 0, 0);
                load(textView, holder, drawable);
                return drawable;
            }
        };
        Spanned spanned;
        // Android 7.0 (API level 24) and later use the flag-taking overload with compact mode;
        // older versions only have the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, imageGetter, null);
        } else {
            spanned = Html.fromHtml(html, imageGetter, null);
        }
        // A mutable copy is needed so ClickableSpans can be laid over the image spans.
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (onImageClickListener != null) {
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan image : images) {
                // indexOf returns the first match, so repeats of the same URL all report the first
                // one's index. A miss (-1) is mapped to 0 in onClick.
                final int position = imageUrls.indexOf(image.getSource());
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onImageClickListener.imageClicked(imageUrls, Math.max(position, 0));
                    }
                }, text.getSpanStart(image), text.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (images.length > 0) {
                // ClickableSpans only receive taps when the TextView has a LinkMovementMethod.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // This tag is checked in load's callback to tell whether a newer into() has replaced this
        // config.
        textView.setTag(textView.getId(), this);
        textView.setText(text);
    }

    private void load(final TextView textView, final ImageHolder holder, final LevelListDrawable drawable) {
        // A missing or empty source leaves the zero-size placeholder in place.
        if (holder.getSource() == null || holder.getSource().isEmpty()) {
            return;
        }
        Glide.with(textView.getContext()).load(holder.getSource()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // 已经换了别的内容（singleLoad）就不再显示
                if (singleLoad && textView.getTag(textView.getId()) != RichTextConfig.this) {
                    return;
                }
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (fixCallback != null) {
                    // The callback may set the holder's width and height, which the next two lines
                    // prefer over the bitmap's size.
                    fixCallback.onSizeReady(holder, w, h, new ImageHolder.SizeHolder(w, h));
                }
                int width = holder.getWidth() > 0 ? holder.getWidth() : w;
                int height = holder.getHeight() > 0 ? holder.getHeight() : h;
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // max is 0 or less before the TextView is laid out, so no scaling happens then.
                // Example: an 800×600 bitmap in 400px of content width becomes 400×300, keeping
                // the aspect ratio with integer maths.
                if (autoFix && max > 0 && width > max) {
                    height = height * max / width;
                    width = max;
                }
                BitmapDrawable image = new BitmapDrawable(textView.getResources(), bitmap);
                image.setBounds(0, 0, width, height);
                drawable.addLevel(1, 1, image);
                // ImageSpan measures the wrapper drawable's bounds, so both the wrapper and the
                // inner image need the final size.
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                // Setting the same text again makes the TextView measure the span again with its
                // new bounds.
                textView.setText(textView.getText());
            }
        });
    }
}
