/*
 * Measures this app's receive rate from the per-UID byte counter in TrafficStats. The last counter
 * value and time are kept between calls, so each call reports the rate since the previous call.
 */
package com.valrevio.kdtk.main.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.Locale;

/**
 * 本应用的下载速度：两次调用之间收到的字节数除以经过的时间
 */
public class NetSpeed {

    /**
     * -1 means there is no earlier sample yet, so the first call skips the rate and reports zero.
     */
    private long lastRxBytes = -1;

    private long lastTime;

    /**
     * 形如 "12.5 KB/s"；第一次调用为 "0.0 KB/s"
     */
    public String getNetSpeed(Context context) {
        long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (rx == TrafficStats.UNSUPPORTED) {
            rx = 0;
        }
        long now = System.currentTimeMillis();
        double kbPerSecond = 0;
        if (lastRxBytes >= 0 && now > lastTime) {
            // Bytes per millisecond become KB per second. For example, 512000 bytes over 500 ms
            // gives 512000*1000/500/1024 = 1000 KB/s.
            kbPerSecond = (rx - lastRxBytes) * 1000.0 / (now - lastTime) / 1024.0;
        }
        lastRxBytes = rx;
        lastTime = now;
        if (kbPerSecond >= 1024) {
            return String.format(Locale.US, "%.1f MB/s", kbPerSecond / 1024);
        }
        // If the counter goes down between calls the rate is negative, and it is shown as 0.0.
        return String.format(Locale.US, "%.1f KB/s", Math.max(0, kbPerSecond));
    }
}
