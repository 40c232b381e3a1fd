// Replacement for the com.example.yideng.loaddialoglibrary loading dialog, written for this app:
// show(context) puts up a Dialog holding a spinning ProgressBar built in code (closing any earlier
// one); hidden() closes it and does nothing when none is showing or its window has gone.
package com.example.yideng.loaddialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ProgressBar;

public class LmiotDialog {
    private static Dialog sDialog;

    public static void show(Context context) {
        hidden();
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());
        progressBar.setPadding(padding, padding, padding, padding);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(progressBar);
        dialog.setCancelable(true);
        sDialog = dialog;
        dialog.show();
    }

    public static void hidden() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its destroyed activity.
            }
        }
    }
}
