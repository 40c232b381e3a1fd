/*
 * Builds a titleless Dialog in the ActionSheetDialogStyle theme from a layout resource, shows it
 * at once and returns it already visible. It is placed at the centre, at the bottom, or as a
 * system overlay. The three methods repeat the same steps and differ only in gravity, size and,
 * for the alarm variant, window type.
 */
package com.alvobex.teleprompter.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alvobex.teleprompter.R;

public class DialogUtils {
    //居中
    public static Dialog createCenterDialog(Context context, int layoutid) {
        Dialog  mDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layoutid);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to lp take effect only when they are passed back through setAttributes, so this
        // call must follow the width and height changes.
        dialogWindow.setAttributes(lp);
        // The dialog is shown here, so callers get a visible dialog and can look up its views with
        // findViewById right away.
        mDialog.show();
        return mDialog;
    }
    //alarm
    public static Dialog createAlarmDialog(Context context, int layoutid) {
        Dialog  mDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layoutid);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // An overlay window needs the overlay permission. From Android 8.0 apps may no longer use
        // TYPE_SYSTEM_ALERT, and TYPE_APPLICATION_OVERLAY takes its place.
        dialogWindow.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialogWindow.setAttributes(lp);
        mDialog.show();
        return mDialog;
    }
    //底部
    public static Dialog createBottomDialog(Context context, int layoutid) {
        Dialog  mDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layoutid);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width with bottom gravity makes a full-width sheet whose height follows its
        // content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialog.show();
        return mDialog;
    }
}
