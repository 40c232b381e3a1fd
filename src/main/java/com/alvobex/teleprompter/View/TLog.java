/*
 * Writes debug messages to the log under one fixed tag.
 */
package com.alvobex.teleprompter.View;

import android.util.Log;

public class TLog {
    private static final String TAG = "TLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
