/*
 * Returns the running Application from the context that AndroidBase holds.
 */
package com.valrevio.kdtk.main;

import android.app.Application;

import com.example.androidbase.application.AndroidBase;

/**
 * 当前版本代码取应用实例的入口。应用就是 manifest 中的 TkMrApplication，它启动时把自己交给
 * AndroidBase（AndroidBase.newInstances），这里从那里取回。
 */
public final class AppApplication {

    private AppApplication() {
    }

    public static Application getInstance() {
        // The cast holds because getApplicationContext returns the Application object of the
        // process.
        return (Application) AndroidBase.getBaseContext().getApplicationContext();
    }
}
