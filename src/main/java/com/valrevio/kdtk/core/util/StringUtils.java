/*
 * Plain string checks, a mainland phone number match, and a converter from integers below 1000
 * into Chinese numerals.
 */
package com.valrevio.kdtk.core.util;

import android.support.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * 字符串相关工具
 */
public class StringUtils {

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * The array index is the digit's value.
     */
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhone(@Nullable CharSequence phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 章节序号转中文：1 → 一，10 → 十，12 → 十二，20 → 二十，105 → 一百零五
     */
    public static String numberToChinese(int number) {
        // A negative number gets the minus word and its absolute value is converted.
        if (number < 0) {
            return "负" + numberToChinese(-number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        // From 10 to 19 the leading one is dropped, so 15 becomes ten followed by five.
        if (number < 20) {
            return "十" + (number % 10 == 0 ? "" : DIGITS[number % 10]);
        }
        if (number < 100) {
            return DIGITS[number / 10] + "十" + (number % 10 == 0 ? "" : DIGITS[number % 10]);
        }
        if (number < 1000) {
            // For 250 the remainder is 50, so the result is two, hundred, then the tens part for
            // 50.
            int rest = number % 100;
            String head = DIGITS[number / 100] + "百";
            if (rest == 0) {
                return head;
            }
            // An empty tens place needs the zero word, so 105 becomes one, hundred, zero, five.
            if (rest < 10) {
                return head + "零" + DIGITS[rest];
            }
            // 一百一十五：百位之后的十要带"一"
            return head + (rest < 20 ? "一" : "") + numberToChinese(rest);
        }
        // 1000 and above come back as Arabic digits.
        return String.valueOf(number);
    }
}
