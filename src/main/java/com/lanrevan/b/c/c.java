package com.lanrevan.b.c;

import android.util.Log;

public class c {
    /**
     * Logs an info line.
     */
    public static void c(String message) {
        Log.i("LanreVan", message);
    }
}
