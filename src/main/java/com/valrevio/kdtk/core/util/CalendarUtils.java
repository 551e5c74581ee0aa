/*
 * Small date helpers that read the device clock: the current time formatted with a caller's
 * pattern in the default locale, and the current calendar year.
 */
package com.valrevio.kdtk.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期相关工具
 */
public final class CalendarUtils {

    /**
     * 当前时间按 pattern（如 "yyyy-MM-dd"）格式化
     */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 当前年份
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
