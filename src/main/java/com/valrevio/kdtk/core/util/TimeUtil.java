/*
 * Formats a millisecond timestamp string as date and time in the device's time zone.
 */
package com.valrevio.kdtk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 毫秒时间（字符串）转为 "日期,时间"，例如 "2027-03-01,19:30"；不是数字时原样返回
     */
    public static String parse(String millis) {
        long time;
        try {
            // Input that is not a number, such as "", "abc" or null, is returned unchanged,
            // because parseLong throws NumberFormatException for each of them.
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return millis;
        }
        return new SimpleDateFormat("yyyy-MM-dd,HH:mm", Locale.CHINA).format(new Date(time));
    }
}
