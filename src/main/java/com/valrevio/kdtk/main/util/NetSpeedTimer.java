/*
 * Polls a NetSpeed on a background daemon Timer and sends each formatted reading to a Handler. The
 * text therefore reaches whatever thread the handler's looper runs on. The delay and period
 * setters only affect timers started after they are called. Calling stopSpeedTimer ends the
 * polling, and startSpeedTimer may be called again afterwards.
 */
package com.valrevio.kdtk.main.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时测速：延迟 delayTime 后每隔 periodTime 把速度文字以消息 NET_SPEED_WHAT（obj 为文字）发给 handler
 */
public class NetSpeedTimer {

    public static final int NET_SPEED_WHAT = 101010;

    private final Context context;
    private final NetSpeed netSpeed;
    private final Handler handler;

    private long delayTime = 1000;
    private long periodTime = 1000;

    private Timer timer;

    public NetSpeedTimer(Context context, NetSpeed netSpeed, Handler handler) {
        // Keeps the application context, not the caller's, because the timer thread holds this
        // reference for as long as it runs.
        this.context = context.getApplicationContext();
        this.netSpeed = netSpeed;
        this.handler = handler;
    }

    public NetSpeedTimer setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public NetSpeedTimer setPeriodTime(long periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    public void startSpeedTimer() {
        // Stopping first makes a repeated start replace the running timer instead of adding a
        // second one.
        stopSpeedTimer();
        // The second argument makes the thread a daemon. TimerTask.run and getNetSpeed both run on
        // this thread, not on the handler's.
        timer = new Timer("NetSpeedTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage(NET_SPEED_WHAT, netSpeed.getNetSpeed(context));
                handler.sendMessage(message);
            }
        }, delayTime, periodTime);
    }

    public void stopSpeedTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again. Setting it to null lets the next start
            // create a fresh one and makes repeated stops harmless.
            timer = null;
        }
    }
}
