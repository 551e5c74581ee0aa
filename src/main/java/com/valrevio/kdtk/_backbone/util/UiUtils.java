/*
 * Converts between dp and pixel sizes, switches an activity window in and out of immersive
 * full-screen mode, refills a ViewGroup from an index-based factory, and renders HTML into text
 * views. The HTML helpers follow one of two paths: the platform Html parser with Glide-backed
 * image getters, or the RichText builder, whose size callback rewrites each ImageHolder's width
 * and height before the images are laid out. The RichText paths call dp2px and getDisplayMetric
 * from this class. The class keeps no state between calls; each call works only on the views and
 * context passed in.
 */
package com.valrevio.kdtk._backbone.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk._backbone.libglide.GlideImageGetter;
import com.valrevio.kdtk._backbone.libglide.GlideImageGroupGetter;
import com.valrevio.kdtk.main.widget.LineTextView.MTextView;
import com.valrevio.kdtk.main.widget.richtext.ImageHolder;
import com.valrevio.kdtk.main.widget.richtext.RichText;
import com.valrevio.kdtk.main.widget.richtext.callback.OnImageClickListener;
import com.valrevio.kdtk.main.widget.richtext.callback.SimpleImageFixCallback;

import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.util.List;

import rx.functions.Func1;

/**
 * 单元转换的工具类。
 */
public final class UiUtils
{
    private static final int multi = 1;

    /**
     * 像素转dip。
     */
    public static float px2dp(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by the density rather than multiplying: 30px at density 1.5 gives 20dp, with no
        // rounding.
        return (pxValue / scale);
    }

    /**
     * Widens the int to float and delegates, so the result is the same fractional dp value.
     */
    public static float px2dp(Context context, int value)
    {
        return px2dp(context, (float)value);
    }

    /**
     * dip转像素。
     */
    public static int dp2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 3dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, so 5px; negative values are truncated toward zero
        // instead.
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Unlike the Context overload, the result stays a float and is not rounded.
     */
    public static float dp2px(Resources res, float value)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, res.getDisplayMetrics());

    }

    public static boolean isImmersiveMode(Activity activity)
    {
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing the flag leaves the value unchanged only when the flag is already set, so this
        // tests the sticky-immersive bit alone.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        return isImmersiveModeEnabled;
    }

    public static void toggleImmersiveMode(Activity activity, boolean fullScreen)
    {
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

        // The window is touched only when the current sticky bit disagrees with the requested
        // mode; the other three flags are not checked.
        if (isImmersiveModeEnabled != fullScreen)
        {
            if (fullScreen)
            {
                // Entering full screen sets all four flags together: layout under the navigation
                // bar, hide navigation, hide status bar, and keep them hidden stickily.
                newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            else
            {
                // Leaving full screen clears the same four flags, and every other visibility bit
                // already on the decor view stays as it was.
                newUiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                newUiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                newUiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                newUiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    public static void fillViewGroup(ViewGroup viewGroup, int count,
            Func1<Integer, View> getView)
    {
        // Existing children are dropped first, so each call rebuilds the group from scratch; a
        // count of zero or less leaves it empty.
        viewGroup.removeAllViews();
        for (int i = 0; i < count; ++i)
        {
            View childView = getView.call(i);
            // A null from the factory skips that index, so the group can end up with fewer than
            // count children.
            if (childView != null)
            {
                viewGroup.addView(childView);
            }
        }
    }

    public static void fillTextViewWithHtml(TextView textView, String html)
    {
        // The image getter is bound to this TextView, so images referenced by img tags load
        // through Glide for it.
        Html.ImageGetter imageGetter = new GlideImageGetter(textView.getContext(), textView);
        Spanned spannedHtml;
        // From API 24 the compact mode with CSS colours is used; older versions fall back to the
        // legacy one-argument parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_OPTION_USE_CSS_COLORS, imageGetter, null);
        } else {
            spannedHtml = Html.fromHtml(html, imageGetter, null);
        }
        int i = spannedHtml.length();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedHtml.chars();
        }
        // When the whole text is one non-newline character this flag stops the loop, which would
        // not trim that text anyway; for a lone newline it is false, so that newline is removed
        // and the text becomes empty.
        boolean trimNewLine = spannedHtml.length() == 1 ? spannedHtml.charAt(0) != '\n' : false;
        // 去掉末尾的换行
        while (spannedHtml.length() != 0 && !trimNewLine && spannedHtml.charAt(spannedHtml.length() - 1) == '\n') {
            spannedHtml = (Spanned) spannedHtml.subSequence(0, spannedHtml.length() - 1);
        }
        textView.setText(spannedHtml);
    }

    /**
     * Parses the same way as the TextView overload, but does not trim trailing newlines and hands
     * the result to setMText.
     */
    public static void fillTextViewWithHtml(MTextView textView, String html)
    {
        Html.ImageGetter imageGetter = new GlideImageGetter(textView.getContext(), textView);
        Spanned spannedHtml;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_OPTION_USE_CSS_COLORS, imageGetter, null);
        }else{
            spannedHtml = Html.fromHtml(html, imageGetter, null);
        }
        int i = spannedHtml.length();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            spannedHtml.chars();
            i = spannedHtml.length();
        }
        textView.setMText(spannedHtml);
    }

    /**
     * Renders through RichText with caching level 0, single loading and auto-fix off, so image
     * sizes come only from the fix callback below; each image click opens a full-screen zoomable
     * dialog.
     */
    public static void fillTextViewWithHtml(final TextView textView, String html, final int multipy)
    {
        float scale = textView.getContext().getResources().getDisplayMetrics().density;
        RichText.fromHtml(html).singleLoad(true).autoFix(false).cache(0).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                // A new dialog and PhotoView are built on each click, holding only the clicked URL
                // from the list.
                final Dialog dialog = new Dialog(textView.getContext());
                PhotoView photoView = new PhotoView(textView.getContext());
                int width = UiUtils.getDisplayMetric(textView.getContext()).widthPixels;// 屏幕宽（像素，如：480px）
                int height = UiUtils.getDisplayMetric(textView.getContext()).heightPixels;// 屏幕高（像素，如：800p）
                photoView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                Glide.with(textView.getContext())
                        .load(imageUrls.get(position))
                        .into(photoView);
                dialog.setContentView(photoView);
                if(dialog instanceof Dialog)
                {
                    VdsAgent.showDialog(dialog);
                }else {
                    dialog.show();
                }
                // A tap on the photo itself dismisses the dialog; taps outside the photo do
                // nothing.
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOutsidePhotoTap() {

                    }
                });
                if(dialog instanceof Dialog)
                {
                    VdsAgent.showDialog(dialog);
                }else {
                    dialog.show();
                }
                // The window is sized after showing, to the full screen width and height in
                // pixels, with the white40 colour resource as its background.
                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setBackgroundDrawableResource(R.color.white40);
                    WindowManager.LayoutParams windowParams = window.getAttributes();
                    windowParams.width = width;
                    windowParams.height = height;
                    window.setAttributes(windowParams);
                }
            }
        }).fix(new SimpleImageFixCallback(){
            @Override
            public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
                super.onSizeReady(holder, imageWidth, imageHeight, sizeHolder);
                Log.i("fillTextViewWithHtml","onSizeReady:width" + imageWidth + ",height" + imageHeight + "---------------------,sizeHolder:Width" + sizeHolder.getWidth() +",sizeHolder:Height" + sizeHolder.getHeight());
                // When the holder already has a positive size from the HTML, that size is treated
                // as dp and scaled by multipy; otherwise the image's loaded size is used.
                if(holder.getHeight() > 0 && holder.getWidth() > 0)
                {
                    // The two flags keep this branch from scaling the same holder a second time:
                    // for a 100x50 holder, multipy 2 and density 2, the result is 400x200 px.
                    if(!holder.isSetHeight() && !holder.isWithHeight()) {
                        holder.setHeight(UiUtils.dp2px(textView.getContext(), holder.getHeight() * multipy));
                        holder.setWidth(UiUtils.dp2px(textView.getContext(), holder.getWidth() * multipy));
                        holder.setWithHeight(true);
                    }else {
                        Log.i("fillTextViewWithHtml", "onSizeReady:width" + imageWidth + ",height" + imageHeight + "---------------------,sizeHolder:Width" + sizeHolder.getWidth() + ",sizeHolder:Height" + sizeHolder.getHeight());
                    }
                }else {
                    // The loaded image size is multiplied by multipy, then converted from dp to
                    // px, and setSetHeight marks the holder as sized.
                    holder.setHeight(UiUtils.dp2px(textView.getContext(), imageHeight * multipy));
                    holder.setWidth(UiUtils.dp2px(textView.getContext(), imageWidth * multipy));
                    holder.setSetHeight(true);
                }
            }
        }).scaleType(7).into(textView);
    }
    /**
     * Sizes images against a caller-given screen width instead of converting each dimension from
     * dp.
     */
    public static void fillTextViewWithHtml(final TextView textView, String html, final int multipy, final int screenWidth)
    {
        RichText.fromHtml(html).singleLoad(true).autoFix(false).cache(0).fix(new SimpleImageFixCallback(){
            @Override
            public void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder) {
                super.onSizeReady(holder, imageWidth, imageHeight, sizeHolder);
                Log.i("fillTextViewWithHtml","onSizeReady:width" + imageWidth + ",height" + imageHeight + "---------------------,sizeHolder:Width" + sizeHolder.getWidth() +",sizeHolder:Height" + sizeHolder.getHeight());
                // Uses the loaded image size only when the holder has no positive size of its own
                // and has not been sized yet.
                if(!holder.isSetHeight() && (holder.getHeight() <= 0 || holder.getWidth() <= 0))
                {
                    //这里屏幕密度校正不做
                    int necessaryWidth = screenWidth - dp2px(textView.getContext(), 10);
                    // Picks the largest of 3x or 2x that fits within screenWidth minus a 10dp
                    // margin; with screenWidth 1080 at density 3 the limit is 1050, so a 300x200
                    // image with multipy 1 becomes 900x600 and a 400x200 image becomes 800x400.
                    if(imageWidth * 3 * multipy < necessaryWidth)
                    {
                        holder.setHeight(imageHeight * 3 * multipy);
                        holder.setWidth(imageWidth * 3 * multipy);
                        holder.setSetHeight(true);
                    }else if(imageWidth * 2 * multipy < necessaryWidth)
                    {
                        holder.setHeight(imageHeight * 2 * multipy);
                        holder.setWidth(imageWidth * 2 * multipy);
                        holder.setSetHeight(true);
                    }else
                    {
                        // Otherwise the width becomes screenWidth itself and the height keeps the
                        // aspect ratio times multipy: a 600x300 image at width 1080 gets a height
                        // of 540.
                        int divHeight = (int)(screenWidth * 1.0 / imageWidth * imageHeight * multipy);
                        holder.setHeight(divHeight);
                        holder.setWidth(screenWidth);
                        holder.setSetHeight(true);
                    }
                }else if(!holder.isSetHeight() && !holder.isWithHeight()) {
                    // A holder that already has a size and has not been scaled is tripled and
                    // multiplied by multipy, then marked with setWithHeight so it is not scaled
                    // again.
                    holder.setHeight(3 * holder.getHeight() * multipy);
                    holder.setWidth(3* holder.getWidth() * multipy);
                    holder.setWithHeight(true);
                }
            }
        }).scaleType(7).into(textView);
    }

    /**
     * Parses the same way as fillTextViewWithHtml but loads images through GlideImageGroupGetter
     * and keeps trailing newlines.
     */
    public static void fillTextViewWithHtmlGroup(TextView textView, String html)
    {
        Html.ImageGetter imageGetter = new GlideImageGroupGetter(textView.getContext(), textView);
        Spanned spannedHtml;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_OPTION_USE_CSS_COLORS, imageGetter, null);
        } else {
            spannedHtml = Html.fromHtml(html, imageGetter, null);
        }
        textView.setText(spannedHtml);
    }

    /**
     * 功能描述：获取当前设备的屏幕信息.
     * @param context the context of this devices.
     * @return Returns DisplayMetrics details of this device's screen.
     */
    public static DisplayMetrics getDisplayMetric(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
