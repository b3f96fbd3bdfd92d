/*
 * Passes error messages straight to Android's Log at error level.
 */
package com.sydato.android.util;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
