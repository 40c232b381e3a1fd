/*
 * Shows the current script's title and text full screen and scrolls it like a teleprompter, one
 * pixel per tick of a Timer whose period comes from the stored reading speed. Timer threads never
 * touch views: the scroll timer posts ClickBean events and the clock timer posts FreshView time
 * events, and EventBus delivers both to the onMessageEvent handlers on the main thread. The
 * settings dialog and the hardware keys save their changes through DataUtil and then post
 * FreshView events, so every setting reaches the screen through the same update methods. Playback
 * state is held in mIsRunning, the two timers and mSecond, and resetData returns all of them to
 * the stopped start state.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.Bean.ClickBean;
import com.alvobex.teleprompter.Bean.FreshView;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.ClickUtils;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.LayoutDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LanActivity";
    ImageView mIdBack;
    TextView mIdTime;
    ImageView mIdPlay;
    ImageView mIdSetting;
    TextView mIdText;
    LinearLayout mIdScroll;
    RelativeLayout mContainer;
    private Dialog mDialog;
    ScrollView mIdScrollLayout;
    /**
     * Drives the scroll: each tick posts one ClickBean, which moves the text by one pixel.
     * startMove creates it and stopMove cancels it and sets it to null.
     */
    private Timer mTimerMove;//定时移动
    private TimerTask mTimerTaskMove;//定时移动任务
    /**
     * A separate one-second timer for the elapsed-time display. It is started and stopped only
     * together with the scroll timer.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Elapsed seconds of playback. The clock timer thread increments it and resetData sets it to
     * zero. A speed change keeps the count, so the clock carries on from where it was.
     */
    private int mSecond;
    TextView mTTitle;
    LinearLayout mIdMainssLayout;
    /**
     * True while playing. Scroll ticks are posted only while it is set, and updateSpeed restarts
     * the timers only in that case.
     */
    private boolean mIsRunning = false;
    private SeekBar mSeekbarSpace;
    private MyOrientoinListener mMyOrientoinListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lan);
        ButterKnife.bind(this);

        // The views are looked up before onViewClicked runs, because that method attaches this
        // activity as the click listener of five of them.
        mIdText = (TextView) findViewById(R.id.id_text);
        mIdScroll = (LinearLayout) findViewById(R.id.id_scroll);
        mIdScrollLayout = (ScrollView) findViewById(R.id.id_scroll_layout);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdTime = (TextView) findViewById(R.id.id_time);
        mIdPlay = (ImageView) findViewById(R.id.id_play);
        mIdSetting = (ImageView) findViewById(R.id.id_setting);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mTTitle = (TextView) findViewById(R.id.t_title);
        mIdMainssLayout = (LinearLayout) findViewById(R.id.id_mainss_layout);
        onViewClicked();

        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTTitle.setText(DataUtil.nowTitle + "");
        mIdText.setText(DataUtil.nowDetail + "");
        EventBus.getDefault().register(this);
        mMyOrientoinListener = new MyOrientoinListener(this);
        // The auto-rotate setting is read only once, here. The rotation listener is enabled only
        // if the system setting was on at creation, and onDestroy disables it in either case.
        boolean isAutoRotateOn = (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        if (isAutoRotateOn) {
            mMyOrientoinListener.enable();
        }
        // Opens in the stopped state, at the start position that matches the stored mirror mode.
        resetData();
        mIdScrollLayout.setSmoothScrollingEnabled(true);
    }

    /**
     * Runs on the main thread once per scroll tick. With mirror on, the start is at the bottom of
     * the scroll range and each tick moves up one pixel until scrollY reaches 0. Otherwise each
     * tick moves down until the visible height plus scrollY equals the child's height. Reaching
     * either end calls resetData, which stops playback and rewinds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickBean clickBean) {
        if (DataUtil.getMirrorShow(MyApp.getContext())) {
            if (mIdScrollLayout.getScrollY() == 0) {
                Log.d(TAG,"clickBean:已经滑动到顶部");
                resetData();
            } else {
                mIdScrollLayout.smoothScrollBy(0, -1);
            }
        } else {
            View child = mIdScrollLayout.getChildAt(0);
            if (mIdScrollLayout.getHeight() + mIdScrollLayout.getScrollY() == child.getHeight()) {
                Log.d(TAG,"clickBean:已经滑动到底部");
                resetData();
            } else {
                mIdScrollLayout.smoothScrollBy(0, 1);
            }
        }
    }

    /**
     * Cancels both timers first, so a second call, such as the one a speed change makes, replaces
     * the running timers instead of adding more. mTimerMove is therefore null at the check, and
     * the new scroll timer is always created. The period stays fixed until the next call.
     */
    private void startMove() {
        stopMove();
        startTime();
        if (mTimerMove == null) {
            mTimerMove = new Timer();
            mTimerTaskMove = new TimerTask() {
                @Override
                public void run() {
                    // Checked on the timer thread before each post, so a tick that fires after
                    // playback has been turned off posts nothing.
                    if (mIsRunning) {
                        EventBus.getDefault().post(new ClickBean(""));
                    }
                }

            };
            mTimerMove.schedule(mTimerTaskMove, getSpeed(), getSpeed());
        }
    }

    /**
     * Converts the stored speed into milliseconds per pixel as 101 minus speed. Speed 100 gives 1
     * ms, speed 50 gives 51 ms (about 20 pixels a second) and speed 0 gives 101 ms. A stored 101
     * would give 0, so the period becomes 1 and the stored speed is set back to 100.
     */
    private long getSpeed() {
        int period = 101 - DataUtil.getReadSeed(MyApp.getContext());
        Log.d(TAG, "getSpeed：" + period);
        if (period == 0) {
            period = 1;
            DataUtil.setReadSeed(MyApp.getContext(), 100);
        }
        return period;
    }

    /**
     * Main-thread dispatcher for FreshView events from the clock timer, the settings dialog and
     * the keys. Each type maps to one update method, which rereads its setting from DataUtil. Only
     * time events carry text in their value; the others carry an empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshView freshView) {
        switch (freshView.getUpdateType()) {
            case time:
                mIdTime.setText(freshView.getValue());
                break;
            case size:
                updateSize();
                break;
            case speed:
                updateSpeed();
                break;
            case color:
                updateColor();
                break;
            case mirror:
                updateMirror();
                break;
            case space:
                updateSpace();
                break;
        }
    }

    /**
     * Only a running playback needs new timers. A stopped one picks up the new period from
     * getSpeed the next time it starts.
     */
    private void updateSpeed() {
        if (mIsRunning) {
            startMove();
        }
    }



    /**
     * Only registers click listeners. The scroll content, the main layout and the play button all
     * toggle playback in onClick.
     */
    public void onViewClicked() {
        mIdScroll.setOnClickListener(this);
        mIdMainssLayout.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mIdPlay.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);
    }


    /**
     * Stops the clock timer, then cancels the scroll timer and drops it so startMove can create a
     * fresh one. It does not change mIsRunning or the play icon.
     */
    private void stopMove() {
        stopTime();
        try {
            if (mTimerTaskMove != null) {
                mTimerTaskMove.cancel();
                mTimerTaskMove = null;
            }
            if (mTimerMove != null) {
                mTimerMove.cancel();
                mTimerMove = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playMethod() {
        if (!mIsRunning) {
            mIsRunning = true;
            Glide.with(this).load(R.drawable.scene_pause).into(mIdPlay);
            startMove();
        } else {
            mIsRunning = false;
            Glide.with(this).load(R.drawable.scene_play).into(mIdPlay);
            stopMove();
        }
    }

    /**
     * Runs once a second on the timer's own thread. It increments mSecond, formats it as
     * zero-padded hh:mm:ss and posts the result as a FreshView time event for the main thread to
     * show. For 3725 seconds: 3725/3600 = 1, 3725%3600 = 125 and 125/60 = 2, 125%60 = 5, giving
     * "01:02:05". Hours above 99 take three digits.
     */
    private void startTime() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSecond++;
                String hour = "" + mSecond / 3600;
                String minute = "" + mSecond % 3600 / 60;
                String second = "" + mSecond % 3600 % 60;
                hour = hour.length() == 1 ? "0" + hour : hour;
                minute = minute.length() == 1 ? "0" + minute : minute;
                second = second.length() == 1 ? "0" + second : second;
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.time, hour + ":" + minute + ":" + second));
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Leaves mSecond unchanged, so a restart after a speed change continues the count instead of
     * starting again from zero.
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

    /**
     * Leaving the screen while the play button is visible stops playback and rewinds, so returning
     * starts from the beginning with the clock at zero.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mIdPlay.getVisibility() == View.VISIBLE) {
                resetData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resetData() {
        // Puts the text back at its starting point and stops playback. This is the start of the
        // text, or the bottom of the scroll range in mirror mode.
        try {
            if (DataUtil.getMirrorShow(MyApp.getContext())) {
                // Posted so the scroll to the bottom runs on a later turn of the main thread,
                // after pending layout, when the content height is known. This matters on the call
                // from onCreate.
                mIdScrollLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mIdScrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                mIdScrollLayout.scrollTo(0, 0);
            }
            stopMove();
            mIsRunning = false;
            mSecond = 0;
            mIdTime.setText("00:00:00");
            Glide.with(this).load(R.drawable.scene_play).into(mIdPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reapplies every stored display setting each time the activity comes to the front, so changes
     * saved elsewhere show up here. Speed needs no step here because it is read when the timers
     * start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSize();
        updateColor();
        updateMirror();
        updateSpace();
    }

    private void updateMirror() {
        setMirrorMode(DataUtil.getMirrorShow(MyApp.getContext()));
    }

    /**
     * Maps the stored color index 0 to 4 to a background color and a matching text color for the
     * title and the body. Any other index leaves the current colors as they are.
     */
    private void updateColor() {
        switch (DataUtil.getReadColor(MyApp.getContext())) {
            case 0:
                mIdMainssLayout.setBackgroundResource(R.color.read1);
                mTTitle.setTextColor(getResources().getColor(R.color.tt1));
                mIdText.setTextColor(getResources().getColor(R.color.tt1));
                break;
            case 1:
                mIdMainssLayout.setBackgroundResource(R.color.read2);
                mTTitle.setTextColor(getResources().getColor(R.color.tt2));
                mIdText.setTextColor(getResources().getColor(R.color.tt2));
                break;
            case 2:
                mIdMainssLayout.setBackgroundResource(R.color.read3);
                mTTitle.setTextColor(getResources().getColor(R.color.tt3));
                mIdText.setTextColor(getResources().getColor(R.color.tt3));
                break;
            case 3:
                mIdMainssLayout.setBackgroundResource(R.color.read4);
                mTTitle.setTextColor(getResources().getColor(R.color.tt4));
                mIdText.setTextColor(getResources().getColor(R.color.tt4));
                break;
            case 4:
                mIdMainssLayout.setBackgroundResource(R.color.read5);
                mTTitle.setTextColor(getResources().getColor(R.color.tt5));
                mIdText.setTextColor(getResources().getColor(R.color.tt5));
                break;
        }
    }

    /**
     * Uses half the stored size as an sp offset: the title gets 15 above it and the body 10 above
     * it. A stored 100 gives 50, so the title is 65 sp and the body 60 sp, and sp2px converts both
     * to pixels. The arrow keys keep the stored size between 0 and 300, which puts the body
     * between 10 and 160 sp.
     */
    private void updateSize() {
        int textSize = DataUtil.getReadSize(MyApp.getContext()) / 2;
        mTTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanActivity.sp2px(MyApp.getContext(), textSize + 15));
        mIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanActivity.sp2px(MyApp.getContext(), textSize + 10));
    }

    /**
     * Adds twice the stored spacing, in pixels, between lines and keeps the multiplier at 1. A
     * spacing of 10 adds 20 px.
     */
    private void updateSpace() {
        int space = DataUtil.getSpaceSize(MyApp.getContext());
        mIdText.setLineSpacing(space * 2, 1);
    }

    /**
     * Flips only the scroll content, and only vertically; the horizontal scale stays 1 in both
     * modes. Because of the flip, resetData and the tick handler count progress from the opposite
     * end of the scroll range.
     */
    public void setMirrorMode(boolean mirror) {
        if (mIdText != null) {
            if (mirror) {
                mIdScroll.setScaleY(-1);
                mIdScroll.setScaleX(1);
            } else {
                mIdScroll.setScaleY(1);
                mIdScroll.setScaleX(1);
            }
        }
    }

    /**
     * 显示设置
     */
    private void showReadSetting() {
        // A dialog that is still showing is dismissed first, so at most one settings dialog is on
        // screen. Every call builds a new dialog and binds its controls again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createBottomDailogLan(this, R.layout.dialog_read_setting_lan);
        mDialog.setCancelable(true);
        mDialog.findViewById(R.id.id_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        RadioButton colorButton1 = mDialog.findViewById(R.id.id_color1);
        RadioButton colorButton2 = mDialog.findViewById(R.id.id_color2);
        RadioButton colorButton3 = mDialog.findViewById(R.id.id_color3);
        RadioButton colorButton4 = mDialog.findViewById(R.id.id_color4);
        RadioButton colorButton5 = mDialog.findViewById(R.id.id_color5);
        SwitchCompat mirrorSwitch = mDialog.findViewById(R.id.id_mirror_switch);
        SeekBar seekBarSize = mDialog.findViewById(R.id.seekbar_text);
        SeekBar seekBarSpeed = mDialog.findViewById(R.id.seekbar_seed);
        TextView cancelView = mDialog.findViewById(R.id.id_cancel);
        SeekBar seekBarSpace = mDialog.findViewById(R.id.seekbar_space);

        // Each control is set from the stored value before its listener is attached, so the
        // initial set saves nothing and posts no event.
        seekBarSpeed.setProgress(DataUtil.getReadSeed(MyApp.getContext()));
        seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step of a drag saves the speed and posts a speed event. While playing,
                // each step restarts the timers through updateSpeed.
                DataUtil.setReadSeed(MyApp.getContext(), progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.speed, ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //SeeekBar监听
        seekBarSize.setProgress(DataUtil.getReadSize(MyApp.getContext()));
        seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSize(MyApp.getContext(), progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size, ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarSpace.setProgress(DataUtil.getSpaceSize(this));
        seekBarSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setSpaceSize(MyApp.getContext(), progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.space, ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //选择颜色
        switch (DataUtil.getReadColor(MyApp.getContext())) {
            // An index outside 0 to 4 matches no case and leaves every color button unchecked.
            case 0:
                colorButton1.setChecked(true);
                break;
            case 1:
                colorButton2.setChecked(true);
                break;
            case 2:
                colorButton3.setChecked(true);
                break;
            case 3:
                colorButton4.setChecked(true);
                break;
            case 4:
                colorButton5.setChecked(true);
                break;
        }

        colorButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A call with false is ignored, so only a button becoming checked saves its index
                // and posts a color event.
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 0);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });

        colorButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 1);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });


        colorButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 2);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });


        colorButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 3);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });


        colorButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 4);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });

        //選擇鏡像
        mirrorSwitch.setChecked(DataUtil.getMirrorShow(MyApp.getContext()));
        // A change listener also hears a drag of the thumb, which gives no click.
        mirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch has already toggled itself, so its new state is written back to the
                // switch and then saved.
                if (mirrorSwitch.isChecked()) {
                    mirrorSwitch.setChecked(true);
                    DataUtil.setMirrorShow(MyApp.getContext(), true);

                } else {
                    mirrorSwitch.setChecked(false);
                    DataUtil.setMirrorShow(MyApp.getContext(), false);
                }
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.mirror, ""));
            }
        });

        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Handles the menu key on the dialog itself so the key closes the dialog and is consumed.
        // Returning false leaves every other key to the dialog's default handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
     * Scales by the display's scaledDensity, which includes the user's font scale, and rounds to
     * the nearest integer by adding 0.5 before truncating. 65 sp at 1.5 gives 97.5 + 0.5 = 98 px.
     */
    public static int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    /**
     * Maps remote, gamepad and keyboard keys to teleprompter controls and consumes each key it
     * handles. Any other key goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG + "22", "keyCode:" + keyCode);
        // DPAD up and down scroll the text by 10 pixels. scrollTo clamps the result to the content.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            mIdScrollLayout.scrollTo(0, mIdScrollLayout.getScrollY() - 10);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            mIdScrollLayout.scrollTo(0, mIdScrollLayout.getScrollY() + 10);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left lowers the stored size by 10 with a floor of 0. Right raises it by 10 with a
            // ceiling of 300, and any value of 290 or more becomes 300. Each change posts a size
            // event.
            int size = DataUtil.getReadSize(MyApp.getContext());
            if (size > 10) {
                size -= 10;
            } else {
                size = 0;
            }
            DataUtil.setReadSize(MyApp.getContext(), size);
            EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size, ""));
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int size = DataUtil.getReadSize(MyApp.getContext());
            if (size < 290) {
                size += 10;
            } else {
                size = 300;
            }
            DataUtil.setReadSize(MyApp.getContext(), size);
            EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size, ""));
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            // On a device whose name begins with this prefix, Start lowers the speed by 1 while it
            // is above 0 instead of toggling playback. On any other device Start toggles playback.
            // The null check covers key events that have no device.
            if (event.getDevice() != null && event.getDevice().getName().startsWith("MOCUTE")) {
                if (DataUtil.getReadSeed(MyApp.getContext()) > 0) {
                    DataUtil.setReadSeed(MyApp.getContext(), DataUtil.getReadSeed(MyApp.getContext()) - 1);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.speed, ""));
                }
            } else {
                playMethod();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y) {//油门加速
            // Y raises the speed by 2 while it is below 100, so a stored 99 becomes 101, a value
            // that getSpeed handles.
            if (DataUtil.getReadSeed(MyApp.getContext()) < 100) {
                DataUtil.setReadSeed(MyApp.getContext(), DataUtil.getReadSeed(MyApp.getContext()) + 2);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.speed, ""));
            }
            return true;
        } else if (keyCode == 303 || keyCode == KeyEvent.KEYCODE_BUTTON_R1) {
            resetData();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT) {
            // The menu and Select keys toggle the settings dialog.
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
        } else if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            playMethod();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every handled view vibrates first. Back stops both timers before finishing. The play button,
     * the scroll content and the main layout all toggle playback, so a tap on the text pauses or
     * resumes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                ClickUtils.vibrate(this);
                stopMove();
                finish();
                break;
            case R.id.id_play:
                ClickUtils.vibrate(this);
                playMethod();
                break;
            case R.id.id_setting:
                ClickUtils.vibrate(this);
                showReadSetting();
                break;
            case R.id.id_scroll:
                ClickUtils.vibrate(this);
                playMethod();
                break;
            case R.id.id_mainss_layout:
                ClickUtils.vibrate(this);
                playMethod();
                break;
        }
    }

    /**
     * Follows physical rotation by requesting landscape or reverse landscape.
     * OrientationEventListener gives angles in degrees, or -1 when the device lies flat. The
     * portrait ranges only log, so this listener never requests portrait. The exact angles 45,
     * 135, 225 and 315, and -1, match no branch.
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
            Log.d(TAG, "orention" + orientation);
            int nowOrientation = getResources().getConfiguration().orientation;
            if (orientation >= 0 && orientation < 45 || orientation > 315)//设置竖屏
            {
                if (nowOrientation != Configuration.ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    Log.d(TAG, "设置竖屏");
                }
            }
            else if (orientation > 225 && orientation < 315)//设置横屏
            {
                Log.d(TAG, "设置横屏");
                // Requests only when the current request differs, so repeated sensor callbacks
                // inside the same range do not request the same orientation again.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            else if (orientation > 45 && orientation < 135)//反向横屏
            {
                Log.d(TAG, "反向横屏");
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
            else if (orientation > 135 && orientation < 225)//反向竖屏
            {
                Log.d(TAG, "反向竖屏");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disabling the listener, stopping the timers and leaving the bus make sure no sensor
            // callback, timer thread or event outlives the activity.
            mMyOrientoinListener.disable();
            stopMove();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
