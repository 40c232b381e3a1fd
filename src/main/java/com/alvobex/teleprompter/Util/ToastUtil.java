/*
 * Shows short toasts on the application context; the four kinds look the same, because each one
 * passes its text to show.
 */
package com.alvobex.teleprompter.Util;

import android.widget.Toast;

import com.alvobex.teleprompter.App.MyApp;

public class ToastUtil {
    public static void success(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
