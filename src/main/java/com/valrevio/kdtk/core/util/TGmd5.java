/*
 * Computes a lowercase hexadecimal MD5 of the input with a fixed suffix appended, returning null
 * if hashing or encoding fails.
 */
package com.valrevio.kdtk.core.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TGmd5 {
    public TGmd5() {
    }

    public static String getMD5(String md5str) {
        // The suffix is always appended, so results never match a plain MD5 of the input; a null
        // input becomes the text "null" plus the suffix.
        String pass_secret = md5str + "123456";
        String encrypText = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(pass_secret.getBytes("UTF8"));
            byte[] digest = md5.digest();
            encrypText = hex(digest);
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Stays null when either exception was caught.
        return encrypText;
    }

    private static String hex(byte[] arr) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < arr.length; ++i) {
            // & binds before |, so each byte becomes 256 to 511 and always has three hex digits;
            // dropping the leading "1" keeps a zero-padded pair, e.g. 0x0A gives "10a" and then
            // "0a".
            sb.append(Integer.toHexString(arr[i] & 255 | 256).substring(1, 3));
        }

        return sb.toString();
    }
}
