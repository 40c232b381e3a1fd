package com.alvobex.teleprompter.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvobex.teleprompter.R;

/**
 * Dialogs built from a layout in ActionSheetDialogStyle, shown before they are returned.
 */
public class LayoutDialogUtil {
    //居中
    public static Dialog createDailog(Context context, int layoutid) {
        return DialogUtils.createCenterDialog(context, layoutid);
    }

    //底部
    public static Dialog createBottomDailog(Context context, int layoutid) {
        return DialogUtils.createBottomDialog(context, layoutid);
    }

    /**
     * The bottom sheet for the full-screen readers: the dialog's window is full screen too, so
     * the status bar stays hidden while it is open.
     */
    public static Dialog createBottomDailogLan(Context context, int layoutid) {
        Dialog dialog = DialogUtils.createBottomDialog(context, layoutid);
        // Set on the dialog's own window, because a dialog draws in a window separate from the
        // activity's.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    /**
     * 确认对话框: showCancel shows the cancel button, touchOutside lets a tap outside close it,
     * sureRed shows the OK text in red.
     */
    public static void showSureDialog(Context context, String title, String message, boolean showCancel, boolean touchOutside,
                                      String cancelText, String sureText, final OnResultClickListener onResultClickListener, boolean sureRed) {
        final Dialog dialog = createDailog(context, R.layout.dialog_sure_layout);
        // Back still closes the dialog whatever touchOutside is; that cancel and a tap outside
        // call no listener.
        dialog.setCanceledOnTouchOutside(touchOutside);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.id_content);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        tvTitle.setText(title);
        tvContent.setText(message);
        tvCancel.setText(cancelText);
        tvSure.setText(sureText);
        // GONE, so a hidden cancel button takes no space.
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (sureRed) {
            // Only ever set, never reset, because each call inflates a fresh dialog.
            tvSure.setTextColor(Color.RED);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the callback may open another dialog.
                dialog.dismiss();
                if (onResultClickListener != null) {
                    // false for cancel, true for OK; with a null listener a click only closes the
                    // dialog.
                    onResultClickListener.result(false);
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onResultClickListener != null) {
                    onResultClickListener.result(true);
                }
            }
        });
    }

    public interface OnResultClickListener {
        void result(boolean result);
    }
}
