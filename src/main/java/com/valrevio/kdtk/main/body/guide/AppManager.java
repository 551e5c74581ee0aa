/*
 * Keeps one process-wide, synchronized list of weak references to activities, in the order they
 * were added. Lookups skip cleared or finishing entries. The kill methods finish matching
 * activities and drop their entries, and AppExit finishes all of them before ending the process.
 */
package com.valrevio.kdtk.main.body.guide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 堆栈管理：页面创建时加入（AppMvpActivity.onCreate，旧版页面在 BaseActivity.onCreate），
 * 可一次关闭全部页面或某一类页面。
 * 只持有弱引用，已结束的页面不再计入。
 */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 最后加入且仍在运行的页面，没有时为 null
     */
    @Nullable
    public synchronized Activity currentActivity() {
        // Walks back from the newest entry; with entries A then B, where B is finishing, A is
        // returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束堆栈中的全部页面
     */
    public synchronized void killAllActivity() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            // Every entry is removed, including cleared ones, so the list is empty afterwards.
            it.remove();
        }
    }

    /**
     * 结束堆栈中某一类的全部页面
     */
    public static void killActivity(Class<?> cls) {
        // Locks the same instance that the synchronized methods use, so this static method never
        // runs alongside them.
        synchronized (INSTANCE) {
            Iterator<WeakReference<Activity>> it = INSTANCE.activities.iterator();
            while (it.hasNext()) {
                Activity activity = it.next().get();
                // Cleared references are pruned along the way.
                if (activity == null) {
                    it.remove();
                } else if (activity.getClass().equals(cls)) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * 退出应用：结束全部页面并结束进程
     */
    public void AppExit(Context context) {
        killAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
