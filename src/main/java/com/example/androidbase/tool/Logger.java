package com.example.androidbase.tool;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: 只输出级别(android.util.Log的VERBOSE..ERROR)不低于logLevel的日志; 输出的日志同时
 * 记入缓冲区, getLogContent取出新记录的部分(调试面板用)。showToast打开时错误日志也以Toast显示。
 */
public class Logger {

    private static int logLevel = Log.VERBOSE;

    private static boolean showToast = false;

    private static final int MAX_CONTENT = 20000;

    private static final StringBuffer content = new StringBuffer();

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setShowToast(boolean show) {
        showToast = show;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        if (log(Log.ERROR, tag, msg) && showToast) {
            CustomToast.showToast(tag + ": " + msg);
        }
    }

    /**
     * 取出上次取出后记录的日志, 没有时返回空串。
     */
    public static String getLogContent() {
        synchronized (content) {
            String text = content.toString();
            content.setLength(0);
            return text;
        }
    }

    private static boolean log(int priority, String tag, String msg) {
        if (priority < logLevel) {
            return false;
        }
        String text = msg == null ? "null" : msg;
        Log.println(priority, tag, text);
        synchronized (content) {
            content.append(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()))
                    .append(' ').append(tag).append(": ").append(text).append('\n');
            if (content.length() > MAX_CONTENT) {
                content.delete(0, content.length() - MAX_CONTENT);
            }
        }
        return true;
    }
}
