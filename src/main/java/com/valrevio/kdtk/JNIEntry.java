/*
 * A lazily created singleton over a native library that is loaded when the class initializes.
 * setup, keygen and signature are all implemented in native code.
 */
package com.valrevio.kdtk;

import android.content.Context;

public class JNIEntry {

    static {
        System.loadLibrary("JniEntry");
    }

    private static JNIEntry instance;

    public static JNIEntry getInstance() {
        if (instance == null) {
            instance = new JNIEntry();
        }
        return instance;
    }

    public native void setup(Context context);

    public native String keygen(String timestamp, String param);

    public native int signature(String signature);
}
