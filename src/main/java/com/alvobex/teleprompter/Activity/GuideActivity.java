/*
 * Splash screen that asks for storage and location permissions, shows a cached welcome image,
 * refreshes it over the network and then opens MainActivity. onCreate binds the views and calls
 * requestPermission, and the Acp callback chooses the path. onGranted wires the image and skip
 * clicks, starts a five-second countdown (or jumps at once when offline) and asks HttpUtilNew for
 * a new image using a query built from the language and screen size. onDenied goes straight to
 * MainActivity. The skip click and the timer's onFinish share mHasJump, so whichever runs second
 * does not jump again.
 */
package com.alvobex.teleprompter.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.HttpRequestUtils;
import com.alvobex.teleprompter.Util.HttpUtilNew;
import com.alvobex.teleprompter.Util.JumpActivityUtils;
import com.alvobex.teleprompter.Util.SystemUtil;
import com.alvobex.teleprompter.inteface.OnBasicListener;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GuideActivity extends BaseActivity {
    TextView mSkipView;
    ImageView mIdImg;
    private Intent mIntent;
    TextView mVersion;
    RelativeLayout bottomLv;

    /**
     * Number shown on the skip label; reset to 5 in onGranted and post-decremented in each onTick.
     */
    private int mNum = 5;
    /**
     * Set by jumpMain so the timer's onFinish knows a skip has already opened MainActivity.
     */
    private boolean mHasJump = false;

    /**
     * Both the startup load and the download callback read this name under the same teleprompter
     * folder on external storage.
     */
    private static final String IMAGE_FILE_NAME = "welcome.png";
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, which is why
        // these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        mVersion = (TextView) findViewById(R.id.version);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mSkipView = (TextView) findViewById(R.id.skip_view);
        bottomLv = (RelativeLayout) findViewById(R.id.bottomLv);
        // The label reads the resource text, a full-width colon and the versionName, or only the
        // prefix and colon when getVersion returns "".
        mVersion.setText(getString(R.string.ip_u10) + "：" + getVersion());
        requestPermission();
    }
    /**
     * Callers pass the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from outside an activity. Exceptions such as a URL nothing can handle are only
     * printed.
     */
    public void openWeb(Context context, String url) {
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.setData(Uri.parse(url));
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @TargetApi(23)
    private void requestPermission() {
        // On API 23 and up, each of the three permissions that is not yet granted triggers a
        // request for the whole array with request code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
            for (int i = 0; i < permission.length; i++) {
                if (this.checkSelfPermission(permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(permission, 101);
                }
            }
        }
        // Acp shows the rationale and denied dialogs from these string resources and then reports
        // either onGranted or onDenied.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedMessage(getResources().getString(R.string.DEF_DENIED_MESSAGE))
                        .setDeniedCloseBtn(getResources().getString(R.string.DEF_DENIED_CLOSE_BTN_TEXT))
                        .setDeniedSettingBtn(getResources().getString(R.string.DEF_DENIED_SETTINGS_BTN_TEXT))
                        .setRationalMessage(getResources().getString(R.string.DEF_RATIONAL_MESSAGE))
                        .setRationalBtn(getResources().getString(R.string.DEF_RATIONAL_BTN_TEXT)).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        mIdImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The link comes from DataUtil; when it is empty, tapping the
                                // image does nothing.
                                String url = DataUtil.getFileNote(MyApp.getContext());
                                if (!TextUtils.isEmpty(url)) {
                                    openWeb(MyApp.getContext(), url);
                                }

                            }
                        });
                        // Resetting here makes the first onTick label read the prefix followed by
                        // 5, then 4 on the next tick.
                        mNum = 5;
                        mSkipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpMain();
                            }
                        });
                        // Runs for five seconds in one-second steps; the label only changes while
                        // it runs.
                        mCountDownTimer = new CountDownTimer(5 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mSkipView.setText(getString(R.string.clio) + mNum--);
                            }

                            @Override
                            public void onFinish() {
                                // Skipped when the user already tapped skip, so MainActivity is
                                // not opened twice.
                                if (!mHasJump) {
                                    mSkipView.setText(getString(R.string.clio));
                                    jumpMain();
                                }
                            }

                        };
                        // Without a network the countdown is skipped and MainActivity opens at
                        // once, but the rest of this method still runs.
                        if (HttpRequestUtils.isNetworkConnected(GuideActivity.this)) {
                            mCountDownTimer.start();
                        } else {
                            jumpMain();
                        }
                        // Shows the image saved by an earlier download right away, before any new
                        // download finishes.
                        File welCom = new File(Environment.getExternalStorageDirectory() + "/teleprompter/", IMAGE_FILE_NAME);
                        if (welCom.exists()) {
                            mIdImg.setImageBitmap(BitmapFactory.decodeFile(welCom.getAbsolutePath()));
                        }
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        int width = defaultDisplay.getWidth();
                        int height = defaultDisplay.getHeight();
                        Log.v("width", "" + width);
                        Log.v("height", "" + height);
                        String languageInfo = SystemUtil.getSystemLanguage();
                        Log.v("systemLanguage", languageInfo);
                        // Any language other than "zh" maps to "2".
                        if ("zh".equals(languageInfo)) {
                            languageInfo = "1";
                        } else {
                            languageInfo = "2";
                        }
                        // For a Chinese 1080x1920 display this becomes
                        // "appCode=4&systemLanguage=1&width=1080&height=1920". Java always
                        // supports UTF-8, so the catch branch, which would leave param null,
                        // should not be reached.
                        String param = null;
                        try {
                            param = "appCode=" +
                                    URLEncoder.encode("4", "UTF-8") +
                                    "&" + "systemLanguage=" +
                                    URLEncoder.encode(languageInfo, "UTF-8") +
                                    "&" + "width=" + URLEncoder.encode("" + width, "UTF-8")
                                    + "&" + "height=" + URLEncoder.encode("" + height, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        HttpUtilNew.getInstance().downImageFile(new OnBasicListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                // Reloads from the same path whatever isSuccess says; decodeFile
                                // yields null when the file is missing or cannot be decoded.
                                File welcome = new File(Environment.getExternalStorageDirectory() + "/teleprompter/", IMAGE_FILE_NAME);
                                if(mIdImg != null) {
                                    mIdImg.setImageBitmap(BitmapFactory.decodeFile(welcome.getAbsolutePath()));
                                }
                            }
                        }, param);

                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // Any denied permission sends the user straight on, without the welcome
                        // image or the countdown.
                        jumpMain();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen during the countdown cancels it, so onFinish cannot open MainActivity
        // after the user has gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Sets mHasJump before navigating so that a countdown still running cannot trigger a second
     * jump. The target is MainActivity whatever the stored credentials are.
     */
    private void jumpMain() {
        mHasJump = true;
        String userName = DataUtil.getUserName(GuideActivity.this);
        String passWord = DataUtil.getPassword(GuideActivity.this);
        if (!TextUtils.isEmpty(userName)) {
            TextUtils.isEmpty(passWord);
        }
        JumpActivityUtils.JumpToActivity(GuideActivity.this, MainActivity.class, true);
    }


    /**
     * Returns the versionName from the package manager, or "" when the lookup throws.
     */
    private String getVersion() {
        try {
            String pkName = getPackageName();
            return getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
