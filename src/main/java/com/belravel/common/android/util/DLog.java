/*
 * Writes verbose and error entries to the Android log, under a fixed tag unless one is given;
 * String.valueOf logs a null message as "null".
 */
package com.belravel.common.android.util;

import android.util.Log;

/** Debug log of the team apps. */
public class DLog {
    private static final String TAG = "Belravel";

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
