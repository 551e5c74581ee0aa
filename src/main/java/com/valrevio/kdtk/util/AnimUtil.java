package com.valrevio.kdtk.util;

import android.view.View;
import android.view.ViewGroup;

import com.example.androidbase.tool.Logger;

/**
 * 视图小工具: 从父布局移除视图, 打日志。
 */
public class AnimUtil {

    /**
     * 记一条日志: tag, 内容, 附加说明(可为空)。
     */
    public static void printLog(String tag, String msg, String extra) {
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
     * 视图渐显(show为true)或渐隐到看不见, 视图一直占着位置。
     */
    public static void animAlpha(View view, boolean show) {
        view.animate().cancel();
        view.animate().alpha(show ? 1f : 0f).setDuration(200).start();
    }

    /**
     * 续播提示用的时长: 秒数写成"分:秒"(满一小时为"时:分:秒"), 如 205 -> "03:25"。
     */
    public static String length2TimeForContinue(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * 分转成元, 保留两位小数(150 -> "1.50")。
     */
    public static String fen2Yuan(long fen) {
        return String.format(java.util.Locale.US, "%.2f", fen / 100.0);
    }
}
