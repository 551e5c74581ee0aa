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
     * 分转成元, 保留两位小数(150 -> "1.50")。
     */
    public static String fen2Yuan(long fen) {
        return String.format(java.util.Locale.US, "%.2f", fen / 100.0);
    }
}
