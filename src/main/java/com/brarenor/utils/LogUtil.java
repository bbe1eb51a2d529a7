/*
 * Static wrappers around android.util.Log that write every message under one shared tag at info,
 * debug or error level, with pairs of methods doing the same thing. String.valueOf makes a null
 * message log as the text null.
 */
package com.brarenor.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "qcyd";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
