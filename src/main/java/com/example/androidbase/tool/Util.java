package com.example.androidbase.tool;

import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import com.example.androidbase.AppConfig;
import com.example.androidbase.beanmanager.BeanManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 框架工具方法
 */
public class Util {

    private static long lastRxBytes = -1;

    private static long lastRxTime;

    public static AppConfig getAppConfig() {
        return BeanManager.getBean(AppConfig.class);
    }

    /**
     * 解压gzip响应体
     */
    public static byte[] decompressResponse(byte[] compressed) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * 在信息后附加设备和应用信息(机型、系统版本、应用版本、渠道)。
     */
    public static StringBuffer createExtraInfo(StringBuffer buf) {
        buf.append("\nmodel:").append(Build.MODEL);
        buf.append("\nsdk:").append(Build.VERSION.SDK_INT).append(" (").append(Build.VERSION.RELEASE).append(')');
        AppConfig config = getAppConfig();
        if (config != null) {
            buf.append("\nappv:").append(config.getAppVersion());
            buf.append("\nchannel:").append(config.getChannel());
        }
        return buf;
    }

    /**
     * 自上次调用以来本机的下载速度(KB/s); 第一次调用返回0。
     */
    public static float getSysNetworkDownloadSpeed() {
        long rx = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        float speed = 0;
        if (lastRxBytes >= 0 && rx >= lastRxBytes && now > lastRxTime) {
            speed = (rx - lastRxBytes) / 1024f / ((now - lastRxTime) / 1000f);
        }
        lastRxBytes = rx;
        lastRxTime = now;
        return speed;
    }

    /**
     * 框架键值存储(SharedPreferenceUtil.PREF_NAME)中的一个值, 没有时为null。
     */
    public static String getSharedPreferences(android.content.Context context, String key) {
        return new SharedPreferenceUtil(context).getVal(key);
    }
}
