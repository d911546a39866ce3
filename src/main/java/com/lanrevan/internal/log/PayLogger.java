/*
 * Writes SDK messages to the Android log under one tag, "LanreVan", at debug, info or error level.
 */
package com.lanrevan.internal.log;

import android.util.Log;

public class PayLogger {
    public static void debug(String message) {
        Log.d("LanreVan", message);
    }

    public static void info(String message) {
        Log.i("LanreVan", message);
    }

    public static void error(String message) {
        Log.e("LanreVan", message);
    }
}
