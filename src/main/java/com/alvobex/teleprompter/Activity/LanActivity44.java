/*
 * Shows the PDF named by the "path" intent extra full-screen as a teleprompter and lets a paired
 * controller, the volume key or taps step through pages, change zoom and open a settings sheet.
 * Settings for speed, size, color and mirror are saved through DataUtil, and each change is posted
 * as a FreshView event on EventBus. onMessageEvent receives these events on the main thread and
 * reapplies speed or mirror; it also shows the elapsed time that the background timer posts. A
 * vertical scroll animation of the whole PDF view runs with that timer, taking its duration from
 * the stored speed and its direction from the mirror flag. onCreate registers with EventBus and
 * onDestroy unregisters, and an orientation listener, enabled only when system auto-rotate is on,
 * requests landscape from sensor angles.
 */
package com.alvobex.teleprompter.Activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.Bean.FreshView;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.LayoutDialogUtil;
import com.alvobex.teleprompter.View.TLog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanActivity44 extends BaseActivity implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

   private static final String TAG = "LanActivity";



    private String pdfFileName = null;
    /**
     * Cleared together with mPauseFlag whenever playback resets to its start position.
     */
    private boolean mPlayFalg;
    private MyOrientoinListener mMyOrientoinListener;


    /**
     * Kept in step with the viewer by onPageChanged, so page steps and zoom changes start from the
     * page on screen.
     */
    Integer pageNumber = 0;
    Integer pageCount = 0;
    String SAMPLE_FILE = "";


    /**
     * Always set to 1 plus a tenth of the stored page size: size 5 gives 1.5, and the 0..10 range
     * used by the key handlers gives 1.0 to 2.0.
     */
    Float zoom = 1f;
    PDFView mPDFView;
    ImageView mIdBack;
    RelativeLayout mIdMainssLayout;
    ImageView mIdPlay;
    ImageView mIdSetting;
    TextView mIdTime;
    RelativeLayout mContainer;
    /**
     * Elapsed playback seconds; incremented on the Timer thread and reset to 0 on each fresh start
     * or reset.
     */
    private int mSecond;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * mX and mY hold the view position captured when a fresh scroll starts, so a reset can put the
     * view back there.
     */
    private float mX;
    private float mY;
    /**
     * Scroll distance: the view's Y plus its width, captured with mX and mY.
     */
    private int mMoveY;
    private ObjectAnimator mObjectAnimator;
    /**
     * True after a pause, which tells startAnimal to resume the existing animator rather than
     * build a new one.
     */
    private boolean mPauseFlag;
    /**
     * Only the most recent settings sheet is kept, so the key handler can toggle it and
     * showReadSetting can dismiss the old one.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView below, or the window would
        // already have its decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         // Asks for storage access before the file is opened; the result only updates a stored
         // flag and does not gate loading.
         requestPermission();
        // Restores the zoom saved by earlier size changes, using the same 1 + size * 0.1 rule as
        // the other handlers.
        zoom += DataUtil.getPageSize(this) * 0.1f;


        SAMPLE_FILE = getIntent().getStringExtra("path");
        setContentView(R.layout.activity_lan1);
        ButterKnife.bind(this);

        mPDFView = (PDFView) findViewById(R.id.pdfView);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdTime = (TextView) findViewById(R.id.id_time);
        mIdPlay = (ImageView) findViewById(R.id.id_play);
        mIdSetting = (ImageView) findViewById(R.id.id_setting);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mIdMainssLayout = (RelativeLayout) findViewById(R.id.id_mainss_layout);

        mIdPlay.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mIdMainssLayout.setOnClickListener(this);


        // Zooms the view at once; displayFromAsset also passes the same value as the default zoom
        // for the load.
        mPDFView.zoomTo(zoom);
        EventBus.getDefault().register(this);
        mMyOrientoinListener = new MyOrientoinListener(this);
        // The system auto-rotate setting reads 1 when on; the default 0 covers a missing value,
        // leaving the listener disabled.
        int flag_auto_rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean isAutoRotation = flag_auto_rotation == 1;
        if (isAutoRotation) {
            mMyOrientoinListener.enable();
        }
        displayFromAsset(SAMPLE_FILE);
    }

    /**
     * Loads the path as a file from storage, opening at the current page with pages fitted both
     * ways and 10 dp between them; this class registers itself for page change, load and page
     * error callbacks.
     */
    private void displayFromAsset(String fileName) {
        pdfFileName = fileName;
        mPDFView.fromFile(new File(fileName))
                .defaultPage(pageNumber)
                .defaultZoom(zoom)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
    }


    /**
     * Runs on the main thread, so the time text set by the timer thread's posts is touched only
     * there; size and color events match no case and change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshView freshTime) {
        switch (freshTime.getUpdateType()) {
            case time:
                mIdTime.setText(freshTime.getValue());
                break;
            case speed:
                updateSpeed();
                break;
            case mirror:
                updateMirror();
                break;
        }
    }

    /**
     * Steps one page back and jumps there with animation; pageNumber is not clamped here.
     */
    private void playMethod1() {
        pageNumber=--pageNumber;

        mPDFView.jumpTo(pageNumber, true);

    }

    /**
     * Steps one page forward the same way; onPageChanged then stores the page the viewer actually
     * reached.
     */
    private void playMethod() {
        pageNumber=++pageNumber;

        mPDFView.jumpTo(pageNumber, true);

    }

    /**
     * Pauses instead of cancelling, so startAnimal can resume from the same translation while
     * mPauseFlag stays true.
     */
    private void stopAnimal() {
        mPauseFlag = true;
        stopTime();
        if (mObjectAnimator != null) {
            mObjectAnimator.pause();
        }

    }

    /**
     * A fresh start resets the clock, saves the view position and builds a new animator; after a
     * pause it only resumes the animator and restarts the timer, keeping the elapsed seconds.
     */
    private void startAnimal() {

        if (!mPauseFlag) {
            mSecond = 0;
            stopTime();
            startTime();

            mX = mPDFView.getX();

            mY = mPDFView.getY();

            mMoveY = (int) mY + mPDFView.getWidth();

            // With mirror off the view slides up by mMoveY; with mirror on, since the view is
            // flipped vertically, it slides down instead.
            if (!DataUtil.getMirrorShow(MyApp.getContext())) {
                mObjectAnimator = ObjectAnimator.ofFloat(mPDFView, "translationY", 0, -1 * mMoveY);
            } else {
                mObjectAnimator = ObjectAnimator.ofFloat(mPDFView, "translationY", 0, 1 * mMoveY);
            }
            // Duration in milliseconds from the stored speed: speed 50 gives (int)14.5 = 14, plus
            // 1 is 15, 31 - 15 = 16, times 3000 = 48000 ms; speed 0 gives 90000 ms and speed 100
            // gives 3000 ms.
            mObjectAnimator.setDuration((31 - ((int) (DataUtil.getReadSeed(MyApp.getContext()) * 0.29) + 1)) * 3000);
            mObjectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {

                        if (mIdPlay.getVisibility() == View.VISIBLE) {

                            mPDFView.setX(mX);
                            mPDFView.setY(mY);

                            mPauseFlag = false;
                            mPlayFalg = false;
                            Glide.with(LanActivity44.this)
                                    .load(R.drawable.scene_play)
                                    .into(mIdPlay);
                            stopTime();
                            mSecond = 0;
                            mIdTime.setText("00:00:00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mObjectAnimator.start();
        } else {
            mObjectAnimator.resume();
            startTime();
        }

    }


    /**
     * Builds a new Timer each call, so stopTime must run first or an older timer keeps counting;
     * the first tick comes after one second, then one each second.
     */
    private void startTime() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSecond++;

                // Formats seconds as hh:mm:ss with leading zeros: 3725 gives hour 1, minute 125 /
                // 60 = 2, second 5, posted as "01:02:05".
                String hour = mSecond / 3600 + "";
                int secondOfHour = mSecond % 3600;
                String minute = secondOfHour / 60 + "";
                String second = secondOfHour % 60 + "";
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }

                if (second.length() == 1) {
                    second = "0" + second;
                }
                // The text is posted to EventBus rather than set here because this runs on the
                // Timer thread, not the UI thread.
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.time, hour + ":" + minute + ":" + second));
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Cancels and drops both the task and the timer so a later startTime begins clean; calling it
     * with nothing running does nothing.
     */
    private void stopTime() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mIdPlay.getVisibility() == View.VISIBLE) {

                mPDFView.setX(mX);
                mPDFView.setY(mY);

                mPauseFlag = false;
                mPlayFalg = false;
                Glide.with(LanActivity44.this)
                        .load(R.drawable.scene_play)
                        .into(mIdPlay);
                stopTime();
                mSecond = 0;
                mIdTime.setText("00:00:00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSpeed();
        updateMirror();

    }

    private void updateMirror() {
        setMirrorMode(DataUtil.getMirrorShow(MyApp.getContext()));
    }

    /**
     * Uses the same duration formula as startAnimal; cancel then start restarts the scroll from
     * translation 0 at the new speed.
     */
    private void updateSpeed() {
        int speed = 31 - ((int) (DataUtil.getReadSeed(MyApp.getContext()) * 0.29) + 1);
        if (mObjectAnimator!=null) {//滚动
            mObjectAnimator.setDuration(speed * 3000);
            mObjectAnimator.cancel();
            mObjectAnimator.start();
        }
    }

    /**
     * Mirror flips the view vertically with scale Y -1; any running scroll is rebuilt so its
     * direction matches, restarting from translation 0 with the stored speed.
     */
    public void setMirrorMode(boolean isMirror) {//设置镜像
        if(mPDFView!=null){
            if (isMirror) {
                mPDFView.setScaleY(-1);
                mPDFView.setScaleX(1);
            } else {
                mPDFView.setScaleY(1);
                mPDFView.setScaleX(1);
            }
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
                // Direction comes from the stored setting rather than isMirror, so callers must
                // store the flag before calling.
                if (!DataUtil.getMirrorShow(MyApp.getContext())) {
                    mObjectAnimator = ObjectAnimator.ofFloat(mPDFView, "translationY", 0, -1 * mMoveY);
                } else {
                    mObjectAnimator = ObjectAnimator.ofFloat(mPDFView, "translationY", 0, 1 * mMoveY);
                }
                mObjectAnimator.setDuration((31 - ((int) (DataUtil.getReadSeed(MyApp.getContext()) * 0.29) + 1)) * 3000);
                mObjectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {

                            if (mIdPlay.getVisibility() == View.VISIBLE) {

                                mPDFView.setX(mX);
                                mPDFView.setY(mY);

                                mPauseFlag = false;
                                mPlayFalg = false;
                                Glide.with(LanActivity44.this)
                                        .load(R.drawable.scene_play)
                                        .into(mIdPlay);
                                stopTime();
                                mSecond = 0;

                                mIdTime.setText("00:00:00");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mObjectAnimator.start();
            }
        }

    }

    /**
     * Replaces any open sheet with a new one, sets each control from stored values and attaches
     * listeners that store changes and post them as FreshView events.
     */
    private void showReadSetting() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createBottomDailogLan(this, R.layout.dialog_read_setting_lan1);
        mDialog.setCancelable(true);
        mDialog.findViewById(R.id.id_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        RadioButton colorRadio1 = mDialog.findViewById(R.id.id_color1);
        RadioButton colorRadio2 = mDialog.findViewById(R.id.id_color2);
        RadioButton colorRadio3 = mDialog.findViewById(R.id.id_color3);
        RadioButton colorRadio4 = mDialog.findViewById(R.id.id_color4);
        RadioButton colorRadio5 = mDialog.findViewById(R.id.id_color5);
        SwitchCompat mirrorSwitch = mDialog.findViewById(R.id.id_mirror_switch);
        SeekBar seekBarPageSize = mDialog.findViewById(R.id.seekbar_text);
        SeekBar seekBarSpeed = mDialog.findViewById(R.id.seekbar_seed);
        TextView id_cancel = mDialog.findViewById(R.id.id_cancel);
        SeekBar seekBarSpace = mDialog.findViewById(R.id.seekbar_space);

        // Progress is set before the listener is attached, so filling in the stored value does not
        // write it back or post an event.
        seekBarSpeed.setProgress(DataUtil.getReadSeed(MyApp.getContext()));
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each speed change is stored and posted; onMessageEvent then calls updateSpeed,
                // which restarts any running scroll.
                DataUtil.setReadSeed(MyApp.getContext(), i);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.speed, ""));;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarPageSize.setProgress(DataUtil.getPageSize(MyApp.getContext()));
        seekBarPageSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Size changes are applied here directly: zoom is rebuilt from 1 so steps do not
                // accumulate, and the jump without animation keeps the current page in view.
                DataUtil.setPageSize(MyApp.getContext(), i);
                zoom=1f;
                zoom += i * 0.1f;
                mPDFView.zoomTo(zoom);
                mPDFView.jumpTo(pageNumber,false);

                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size, ""));
             }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Stored color index 0..4 picks the matching radio; any other value leaves all five
        // unchecked.
        int color = DataUtil.getReadColor(MyApp.getContext());
        switch (color) {
            case 0:
                colorRadio1.setChecked(true);
                break;
            case 1:
                colorRadio2.setChecked(true);
                break;
            case 2:
                colorRadio3.setChecked(true);
                break;
            case 3:
                colorRadio4.setChecked(true);
                break;
            case 4:
                colorRadio5.setChecked(true);
                break;
        }
        // Each radio stores only when it becomes checked, so the uncheck of the previous radio
        // writes nothing.
        colorRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DataUtil.setReadColor(MyApp.getContext(), 0);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        colorRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DataUtil.setReadColor(MyApp.getContext(), 1);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        colorRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DataUtil.setReadColor(MyApp.getContext(), 2);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        colorRadio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DataUtil.setReadColor(MyApp.getContext(), 3);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        colorRadio5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DataUtil.setReadColor(MyApp.getContext(), 4);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        mirrorSwitch.setChecked(DataUtil.getMirrorShow(MyApp.getContext()));
        // A change listener also hears a drag of the thumb, which gives no click.
        mirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch has already toggled, so its checked state is the new value to store.
                if (mirrorSwitch.isChecked()) {
                    // Setting the same checked state again causes no new change callback, so this
                    // does not loop.
                    mirrorSwitch.setChecked(true);
                    DataUtil.setMirrorShow(MyApp.getContext(), true);
                } else {
                    mirrorSwitch.setChecked(false);
                    DataUtil.setMirrorShow(MyApp.getContext(), false);
                }
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.mirror, ""));
            }
        });
        id_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // The menu key closes the sheet and is consumed, so it does not reach the activity and
        // reopen the sheet.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Converts sp to pixels with the font scale and rounds to nearest: 14 sp at scale 2.0 gives
     * 28.5, cast to 28.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("LanActivity22", "keyCode:" + keyCode);
     // Only input from a device whose name starts with this prefix gets the full key map;
     // getDevice can be null, which falls to the other branch.
     if(event.getDevice() != null && event.getDevice().getName().startsWith("MOCUTE")) {
         if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
             playMethod1();
             return true;
         }
         if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_X) {
             playMethod();
             return true;
         }
         // Left and START shrink the size by one down to 0, right and Y grow it up to 10; each
         // stores the size, rebuilds zoom from 1 and jumps back to the current page without
         // animation.
         if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
             int pageSize = DataUtil.getPageSize(MyApp.getContext());
             if (pageSize > 0) {
                 pageSize--;
             }
             DataUtil.setPageSize(MyApp.getContext(), pageSize);
             zoom=1f;
             zoom += pageSize * 0.1f;
             mPDFView.zoomTo(zoom);
             mPDFView.jumpTo(pageNumber, false);
             return true;
         }
         if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
             int pageSize = DataUtil.getPageSize(MyApp.getContext());

             if (pageSize < 10) {
                 pageSize++;
             }
             DataUtil.setPageSize(MyApp.getContext(), pageSize);
             zoom=1f;
             zoom += pageSize * 0.1f;
             mPDFView.zoomTo(zoom);
             mPDFView.jumpTo(pageNumber, false);

             return true;
         }
         if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
             int pageSize = DataUtil.getPageSize(MyApp.getContext());
             if (pageSize > 0) {
                 pageSize--;
             }
             DataUtil.setPageSize(MyApp.getContext(), pageSize);
             zoom=1f;
             zoom += pageSize * 0.1f;
             mPDFView.zoomTo(zoom);
             mPDFView.jumpTo(pageNumber, false);

             return true;
         }
         if (keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
             int pageSize = DataUtil.getPageSize(MyApp.getContext());
             if (pageSize < 10) {
                 pageSize++;
             }
             DataUtil.setPageSize(MyApp.getContext(), pageSize);
             zoom=1f;
             zoom += pageSize * 0.1f;
             mPDFView.zoomTo(zoom);
             mPDFView.jumpTo(pageNumber, false);

             return true;
         }
         // This numeric key code or an unknown key code jumps straight to the first page.
         if (keyCode == 303 || keyCode == KeyEvent.KEYCODE_UNKNOWN) {
             pageNumber=0;
             mPDFView.jumpTo(pageNumber, false);
             return true;
         }
         // Menu or select toggles the sheet: opens it if none exists or it is hidden, closes it if
         // showing.
         if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT) {
             if (mDialog == null) {
                 showReadSetting();
             } else {
                 if (mDialog.isShowing()) {
                     mDialog.dismiss();
                 } else {
                     showReadSetting();
                 }
             }
             return true;
         }

         return super.onKeyDown(keyCode, event);
     }else {
         // Other devices get only volume up as a next-page key; every other key keeps its default
         // handling.
         if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
             playMethod();
             return true;
         }
         return super.onKeyDown(keyCode, event);
     }
    }

    @Override
    public void onClick(View view) {
        // Taps on the play button or the main layout advance one page rather than start the scroll
        // animation.
        switch (view.getId()) {
            case R.id.id_scroll:
            case R.id.id_mainss_layout:
            case R.id.id_play:
                playMethod();
                break;
            case R.id.id_back:
                finish();
                break;
            case R.id.id_setting:
                showReadSetting();
                break;
        }

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber=page;
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disabling the listener and unregistering stop further sensor and event callbacks into a
        // destroyed activity.
        mMyOrientoinListener.disable();
        EventBus.getDefault().unregister(this);
        TLog.d("FileDisplayActivity-->onDestroy");

    }

    /**
     * Asks for both storage permissions with custom rationale and denial texts; a grant stores a
     * flag through DataUtil and a denial is ignored.
     */
    private void requestPermission() {


        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .setDeniedMessage(getResources().getString(R.string.DEF_DENIED_MESSAGE))
                .setDeniedCloseBtn(getResources().getString(R.string.DEF_DENIED_CLOSE_BTN_TEXT))
                .setDeniedSettingBtn(getResources().getString(R.string.DEF_DENIED_SETTINGS_BTN_TEXT))
                .setRationalMessage(getResources().getString(R.string.DEF_RATIONAL_MESSAGE))
                .setRationalBtn(getResources().getString(R.string.DEF_RATIONAL_BTN_TEXT))
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                DataUtil.setPermission(LanActivity44.this, true);
            }

            @Override
            public void onDenied(List<String> permissions) {
            }


        });
    }
    /**
     * Inner class, so it can call the activity's requested orientation methods directly.
     */
    class MyOrientoinListener extends OrientationEventListener {


        public MyOrientoinListener(Context context) {
            super(context);

        }

        public MyOrientoinListener(Context context, int rate) {
            super(context, rate);
        }


        @Override
        public void onOrientationChanged(int orientation) {
            // 返回当前屏幕旋转的角度值
            // 参数orientation ：
            // 角度值在[315,360]和[0,45）表示屏幕处于正常竖屏方向，
            // 角度值在[45,135）表示反向横屏，
            // 角度值在[135,225）表示反向竖屏，
            // 角度值在[225,315）表示屏幕处于正常横屏方向
            Log.d("LanActivity", "orention" + orientation);
            // Used only in the portrait branch, which logs and changes nothing.
            int nowOrientation = getResources().getConfiguration().orientation;
            // Exact values 45, 135, 225 and 315, and the -1 reported when the angle is unknown,
            // match no branch and change nothing.
            if ((orientation >= 0) && (orientation < 45) || (orientation > 315)) {
                if (nowOrientation != Configuration.ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    Log.d("LanActivity", "设置竖屏");
                }
            } else if ((orientation > 225) && (orientation < 315)) {

                //开启横屏
                Log.d("LanActivity", "设置横屏");
                // The orientation is requested only when it is not already the requested one, so
                // repeated sensor readings do not request it again.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }


            } else if ((orientation > 45) && (orientation < 135)) {

                //开启反向横屏
                Log.d("LanActivity", "反向横屏");
                // Same guard as for landscape, so repeated readings in this range request the
                // orientation only once.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else if ((orientation > 135) && (orientation < 225)) {
                Log.d("LanActivity", "反向竖屏");
            }
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {

        Log.d("LanActivity22", "keyCode:" + event.toString());
        return super.dispatchGenericMotionEvent(event);
    }

}
