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
}
