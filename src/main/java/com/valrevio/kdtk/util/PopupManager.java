/*
 * A lazily created, process-wide singleton that builds popup windows for the legacy screens.
 */
package com.valrevio.kdtk.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valrevio.kdtk.R;

/**
 * 旧版页面的弹出菜单。
 */
public class PopupManager {

    private static PopupManager instance;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * 主页的"更多"菜单: content_layout中菜单项与分隔线交替, 菜单项的tag为练习类型
     * (UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_*)。点菜单外面时关闭。
     */
    public PopupWindow getHomeMoreView(Context context) {
        // Inflates a new view and window on every call, so nothing is shared between popups.
        View content = View.inflate(context, R.layout.home_more_menu, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background, even a transparent one, lets outside touches and the back key
        // dismiss the popup on older Android versions; the last constructor argument makes the
        // popup focusable.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        return popup;
    }
}
