/*
 * Holds the app start time as a static string; getTime returns "0" until setTime stores one.
 */
package com.valrevio.kdtk.core;

/**
 * APP启动时间
 */

public class TimeConfig {

    private static String time;

    public static String getTime() {
        if (time == null) {
            return "0";
        }
        return time;
    }

    public static void setTime(String time) {
        TimeConfig.time = time;
    }
}
