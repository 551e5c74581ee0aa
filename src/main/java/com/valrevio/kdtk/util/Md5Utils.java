package com.valrevio.kdtk.util;

import com.valrevio.kdtk._backbone.util.HashUtils;

/**
 * MD5
 */
public class Md5Utils {

    /**
     * 字符串的 MD5，32 位小写十六进制（即 HashUtils.md5）
     */
    public static String getMD5(String text) {
        return HashUtils.md5(text);
    }
}
