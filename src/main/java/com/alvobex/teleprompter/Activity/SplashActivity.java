/*
 * Shows a full-screen launch screen, and one second after onCreate asks through Acp for the two
 * external storage permissions. Granted or denied, the flow ends in jumMain, which calls
 * MyApp.intSDK, opens MainActivity and finishes this screen; only a grant stores the permission
 * flag. first and showTip form a second route: when DataUtil.isZh is true and the first-tip flag
 * is still set, a non-cancelable agreement dialog must be accepted, which clears the flag, or
 * declined, which closes the screen. The back key is swallowed throughout.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.LayoutDialogUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private Dialog mDialog;
    private Intent mIntent;
    /**
     * Created with the activity on the main thread, so it uses the main looper; it carries only
     * the delayed permission request.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws; the flags
        // then make the window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The permission dialogs wait one second, so the splash layout is seen first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermission();
            }
        }, 1000);
    }

    private void first() {
        if (DataUtil.isZh(this)) {
            showTip();
        } else {
            // When isZh is false the agreement is not shown, and the first-tip flag is cleared so
            // a later showTip goes straight to jumMain.
            DataUtil.setFisrtTip(this, false);
            startMethod();
        }
    }

    /**
     * 隐私政策
     */
    private void showTip() {
        // The agreement appears only while the first-tip flag is set; once it is cleared this
        // method goes straight to jumMain.
        if (DataUtil.getFisrtTip(this)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(this, R.layout.dialog_xy_agreement);
            // Not cancelable, so back or an outside tap cannot close it and one of the two buttons
            // must be used.
            mDialog.setCancelable(false);
            TextView id_content = mDialog.findViewById(R.id.id_content);
            TextView tv_server = mDialog.findViewById(R.id.tv_server);
            TextView tv_private = mDialog.findViewById(R.id.tv_private);
            TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
            TextView tv_sure = mDialog.findViewById(R.id.tv_sure);
            id_content.setText(getString(R.string.kk001));

            // The two links open the service and privacy pages over the dialog, which stays up for
            // when the user comes back.
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", getString(R.string.sw001));
                    mIntent.putExtra("url", "file:///android_asset/server.html");
                    startActivity(mIntent);
                }
            });


            tv_private.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(SplashActivity.this, WebViewActivity.class);
                    mIntent.putExtra("title", getString(R.string.sw002));
                    mIntent.putExtra("url", "file:///android_asset/private.html");
                    startActivity(mIntent);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the dialog and the screen without clearing the flag, so
                    // showTip shows the agreement again on its next call.
                    mDialog.dismiss();
                    finish();
                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before leaving, so the agreement is not shown again.
                    DataUtil.setFisrtTip(SplashActivity.this, false);
                    mDialog.dismiss();
                    jumMain();
                }
            });
        } else {
            jumMain();
        }
    }

    private void startMethod() {
        if (!DataUtil.getPermission(SplashActivity.this)) {
            requestPermission();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        Acp.getInstance(SplashActivity.this).
                request(new AcpOptions.Builder()
                                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                .setDeniedMessage(getResources().getString(R.string.DEF_DENIED_MESSAGE))
                                .setDeniedCloseBtn(getResources().getString(R.string.DEF_DENIED_CLOSE_BTN_TEXT))
                                .setDeniedSettingBtn(getResources().getString(R.string.DEF_DENIED_SETTINGS_BTN_TEXT))
                                .setRationalMessage(getResources().getString(R.string.DEF_RATIONAL_MESSAGE))
                                .setRationalBtn(getResources().getString(R.string.DEF_RATIONAL_BTN_TEXT))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // Only a grant records the flag; onDenied still moves on, so the
                                // app starts with or without storage access.
                                DataUtil.setPermission(SplashActivity.this, true);
                                jumMain();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                jumMain();
                            }
                        });
    }

    /**
     * 直接跳转主页
     */
    private void jumMain() {
        MyApp.intSDK();
        Intent intent = new Intent(this, MainActivity.class);
        SplashActivity.this.startActivity(intent);
        // finish removes the splash from the back stack, so back from MainActivity does not return
        // here.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still waiting for its second is dropped with the screen; a recreated screen
        // posts its own.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home presses, so the launch flow cannot be left early;
        // all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
