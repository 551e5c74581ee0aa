package com.example.androidbase.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局Toast: 任何线程都可调用, 在主线程显示; 新的提示替换正在显示的提示。
 */
public class CustomToast {

    private static Context context;

    private static Toast toast;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration: 毫秒, 超过2秒按长提示显示。
     */
    public static void showToast(String msg, int duration) {
        show(msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * 同showToast(msg, duration); 显示用全局的应用上下文。
     */
    public static void showToast(Context ctx, String msg, int duration) {
        if (context == null && ctx != null) {
            setContext(ctx);
        }
        showToast(msg, duration);
    }

    /**
     * 同showToast(msg); 显示用全局的应用上下文。
     */
    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int length) {
        if (context == null || msg == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, msg, length);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
