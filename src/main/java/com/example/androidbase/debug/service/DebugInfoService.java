/*
 * Runs a floating overlay window that shows the top activity, the number of views under the
 * overlay's root view and heap use. A Runnable reposts itself to refresh these every second on the
 * main thread. onStartCommand builds the window only while none exists. onDestroy cancels the
 * refresh before removing the view. Buttons in the view stop the service or toggle the log panel,
 * and a drag handle moves the window vertically.
 */
package com.example.androidbase.debug.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.androidbase.R;
import com.example.androidbase.debug.view.DebugInfoView;

import java.util.List;

/**
 * 调试浮动窗口: 把DebugInfoView放在所有页面之上, 每秒刷新当前页面和内存;
 * 拖动条移动窗口, "+"/"—"切换日志面板, 关闭时停止服务。
 */
public class DebugInfoService extends Service {

    /**
     * Milliseconds between refreshes: 1000 gives one update per second.
     */
    private static final long REFRESH_INTERVAL = 1000;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private DebugInfoView debugInfoView;
    /**
     * Bound to the main looper so the refresh runs on the UI thread, where the view updates must
     * happen.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after each run, forming a one-second loop that only onDestroy's
     * removeCallbacks ends.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshInfo();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 再次打开时窗口已经在了
        if (debugInfoView == null) {
            showWindow();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated on its own, so
        // the overlay does not reappear by itself.
        return START_NOT_STICKY;
    }

    private void showWindow() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent; the window manager becomes its container when addView runs
        // below.
        debugInfoView = (DebugInfoView) LayoutInflater.from(this).inflate(R.layout.debug_info_window, null);
        // Full width and content height. On Android O and later the window type is
        // TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key
        // input with the app underneath.
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes windowParams.y an offset from the top edge, which is the value
        // the drag handler changes.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager.addView(debugInfoView, windowParams);

        debugInfoView.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        debugInfoView.getChange().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the inverse of the current minus state, so each tap flips the log panel.
                debugInfoView.showOrNotDataLog(!debugInfoView.isMinus());
            }
        });
        debugInfoView.getDragView().setOnTouchListener(new View.OnTouchListener() {
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the handle moves with the window
                        // during a drag, which would distort view-relative coordinates.
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Moves by the change since the last event. For example, a finger going
                        // from 300 to 320 adds 20 to y, moving the window down 20 pixels. lastY is
                        // then reset so the next move measures only its own change.
                        windowParams.y += (int) (event.getRawY() - lastY);
                        lastY = event.getRawY();
                        windowManager.updateViewLayout(debugInfoView, windowParams);
                        return true;
                    default:
                        // Other actions are not consumed.
                        return false;
                }
            }
        });
        // Starts the refresh loop at once rather than after the first interval.
        handler.post(refresh);
    }

    private void refreshInfo() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Requests only the foreground task; the view is updated only when that task has a top
        // activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            debugInfoView.setRunningTaskInfo(tasks.get(0));
        }
        debugInfoView.setViewLayers(countViews(debugInfoView.getRootView()));
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free, in KB: a total of 8192 KB with 2048 KB free shows
        // 6144KB.
        long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        debugInfoView.setUseMem(used + "KB");
        debugInfoView.setYtkUseMem(runtime.totalMemory() / 1024 + "KB");
    }

    /**
     * Counts this view plus every descendant, recursively: a group with two plain children counts
     * 3.
     */
    private int countViews(View view) {
        int count = 1;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countViews(group.getChildAt(i));
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        // Stops the refresh loop before the view is removed, so no refresh touches a detached
        // view.
        handler.removeCallbacks(refresh);
        if (debugInfoView != null) {
            debugInfoView.removeHandler();
            windowManager.removeView(debugInfoView);
            debugInfoView = null;
        }
        super.onDestroy();
    }
}
