/*
 * Hashes a string with MD5 or SHA-1 and renders the digest as lowercase hexadecimal, two
 * characters per byte. The string is encoded with the platform default charset. If the algorithm
 * is unavailable, the stack trace is printed and an empty string is returned.
 */
package com.valrevio.kdtk._backbone.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utilities related to Hash functions.
 */
public class HashUtils {

    public static String md5(String srcStr) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(srcStr.getBytes());
            result = bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String sha1(String srcStr) {
        String result = "";
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] bytes = sha1.digest(srcStr.getBytes());
            result = bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < src.length; i++) {
            // OR-ing with 0x100 forces a three-digit hex value, so substring(1, 3) keeps any
            // leading zero. For example, byte 0x0A becomes 0x10A, which gives "10a" and then "0a".
            stringBuilder.append(Integer.toHexString((src[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return stringBuilder.toString();
    }

}
