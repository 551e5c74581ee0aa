/*
 * Stand-in for the cqtouch utility jar (com.cqtouch.tool.DateUtil), an outside library no registry
 * serves: a date to text and text to a date by a SimpleDateFormat pattern.
 */
package com.cqtouch.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** null date gives null */
    public static String dateObj2DateStr(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date dateStr2DateObj(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }
}
