// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary.ImmersionBar), not served by Maven Central. Makes a
// window draw under a coloured or transparent status bar: init() sets the window's status/navigation
// bar colours and system UI flags (dark status bar icons where the platform has them, else a darker
// bar), and moves a title bar view down by the status bar height (padding, or margin) so it stays
// readable.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImmersionBar {
    /** Views already moved down, so that a second init() does not move them again. */
    private static final Set<View> ADJUSTED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private Activity activity;
    private Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean transparentNavigationBar;
    private boolean darkFont;
    private float darkFontAlpha;
    private View titleBar;
    private boolean titleBarPadding = true;
    private View titleBarMarginTop;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    public static ImmersionBar with(DialogFragment dialogFragment, Dialog dialog) {
        return new ImmersionBar(dialogFragment.getActivity(), dialog.getWindow());
    }

    /** Height of the navigation bar in pixels, 0 if the device has none. */
    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int show = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (show != 0 && !res.getBoolean(show)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /** The status bar takes the colour of this colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Dark status bar icons; where the platform has none, the bar is darkened by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar transparentBar() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColor = Color.TRANSPARENT;
        transparentNavigationBar = true;
        return this;
    }

    /** Gives the view top padding (and height) of the status bar's height. */
    public ImmersionBar titleBar(View view) {
        return titleBar(view, true);
    }

    /** As titleBar(View); statusBarFlag false leaves the status bar colour alone. */
    public ImmersionBar titleBar(View view, boolean statusBarFlag) {
        titleBar = view;
        titleBarPadding = statusBarFlag;
        return this;
    }

    /** Gives the view a top margin of the status bar's height. */
    public ImmersionBar titleBarMarginTop(View view) {
        titleBarMarginTop = view;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        int color = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = blend(color, Color.BLACK, darkFontAlpha);
            }
        }
        if (titleBar == null || titleBarPadding) {
            window.setStatusBarColor(color);
        }
        window.setNavigationBarColor(navigationBarColor);
        window.getDecorView().setSystemUiVisibility(flags);

        int statusBarHeight = getStatusBarHeight(activity.getResources());
        if (titleBar != null && ADJUSTED.add(titleBar)) {
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (titleBarMarginTop != null && ADJUSTED.add(titleBarMarginTop)) {
            ViewGroup.LayoutParams lp = titleBarMarginTop.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += statusBarHeight;
                titleBarMarginTop.setLayoutParams(lp);
            }
        }
    }

    public void destroy() {
        activity = null;
        window = null;
        titleBar = null;
        titleBarMarginTop = null;
    }

    private static int blend(int color, int with, float ratio) {
        float keep = 1 - ratio;
        return Color.argb(
                Math.max(Color.alpha(color), (int) (255 * ratio)),
                (int) (Color.red(color) * keep + Color.red(with) * ratio),
                (int) (Color.green(color) * keep + Color.green(with) * ratio),
                (int) (Color.blue(color) * keep + Color.blue(with) * ratio));
    }
}
