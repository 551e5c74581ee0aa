/*
 * Static helpers with no shared state. They detach views or lay them over the window, show and
 * hide the soft keyboard, fade alpha through nineoldandroids or the platform ViewPropertyAnimator,
 * log, read app strings, and turn cents or seconds into display text.
 */
package com.valrevio.kdtk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.example.androidbase.application.MrApplication;
import com.example.androidbase.tool.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 视图小工具: 从父布局移除视图, 打日志。
 */
public class AnimUtil {

    /**
     * 记一条日志: tag, 内容, 附加说明(可为空)。
     */
    public static void printLog(String tag, String msg, String extra) {
        // A null or empty extra logs just msg; otherwise the two are joined by one space, so ("t",
        // "a", "b") logs "a b".
        Logger.d(tag, extra == null || extra.length() == 0 ? msg : msg + " " + extra);
    }

    /**
     * 视图有父布局时把它移除; 视图为null或没有父布局时什么也不做。
     */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 输入框取得焦点并弹出软键盘。
     */
    public static void showKeyboard(View view) {
        // Focus comes first so the keyboard has a focused view to attach to; SHOW_IMPLICIT asks
        // for the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起输入框的软键盘。
     */
    public static void dismissKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token, so any view in the window of the focused
            // input will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 把视图铺满加到页面窗口(decor view)的最上层, 用作提示浮层。
     */
    public static void addToWindow(Activity activity, View view) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 淡入(show为true, 透明度0到1)或淡出(1到0), duration毫秒; listener可为空。
     */
    public static void animAlpha(View view, boolean show, int duration, Animator.AnimatorListener listener) {
        // Starts from the opposite alpha rather than the current one, so a fade-in always begins
        // fully transparent, even if the view was already visible.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        anim.setDuration(duration);
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
    }

    /**
     * 应用的字符串资源。
     */
    public static String getString(int resId) {
        return MrApplication.getInstance().getString(resId);
    }

    /**
     * 分转成元, 保留两位小数(150 -> "1.50")。
     */
    public static String fen2Yuan(long fen) {
        // Divides by 100.0 and rounds with %.2f in the US locale, so the separator is always a
        // dot: 150 gives "1.50", 5 gives "0.05" and -250 gives "-2.50".
        return String.format(java.util.Locale.US, "%.2f", fen / 100.0);
    }

    /**
     * 视图渐显(show为true)或渐隐到看不见, 视图一直占着位置。
     */
    public static void animAlpha(View view, boolean show) {
        // Cancelling first stops a fade that is still running, so the new fade starts from the
        // current alpha instead of competing with it.
        view.animate().cancel();
        view.animate().alpha(show ? 1f : 0f).setDuration(200).start();
    }

    /**
     * 续播提示用的时长: 秒数写成"分:秒"(满一小时为"时:分:秒"), 如 205 -> "03:25"。
     */
    public static String length2TimeForContinue(int seconds) {
        int hour = seconds / 3600;
        // For 205 s: hour 0, minute 205 % 3600 / 60 = 3, second 25, giving "03:25". For 3725 s:
        // hour 1, minute 2, second 5, giving "1:02:05".
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minute, second);
    }
}
