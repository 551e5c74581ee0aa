/*
 * Turns a timestamp in milliseconds into a short relative or calendar label by comparing it with
 * the device clock.
 */
package com.valrevio.kdtk.circle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的显示文字: 一分钟内"刚刚", 一小时内"N分钟前", 今天"HH:mm", 今年"MM-dd", 更早"yyyy-MM-dd"。
 */
public class DateTextUtils {

    public static String getDateText(Long time) {
        if (time == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - time;
        // A negative diff (a time in the future) skips both relative branches and falls through to
        // the date formats.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Integer division rounds down, e.g. 150000 ms gives 2分钟前.
            return (diff / (60 * 1000L)) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
