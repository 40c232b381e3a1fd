/*
 * Runs a full-screen teleprompter that scrolls a title and text block by animating the
 * translationY of a column view, while a Timer counts elapsed seconds. Taps on the page, the play
 * button and the volume keys all go through playMethod, which starts, pauses or resumes the pass.
 * The settings dialog stores size, speed, colour and mirror choices through DataUtil and posts
 * FreshView events; onMessageEvent takes those, and the Timer's ticks, on the main thread and
 * re-applies the stored values. onPause throws away a pass and zeroes the clock, and onResume
 * re-applies every stored setting. When system auto-rotate is on, an orientation listener requests
 * landscape or reverse landscape.
 */
package com.alvobex.teleprompter.Activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.Bean.FreshView;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.LayoutDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared state: mObjectAnimator is null when no pass exists, and otherwise holds a running or
 * paused pass. mSecond is the clock value that the Timer thread increments and that resets set
 * back to 0.
 */
public class LanActivity22 extends BaseActivity {

    private static final String TAG = "LanActivity";
    @BindView(R.id.id_mainss_layout)
    LinearLayout mIdMainssLayout;
    @BindView(R.id.id_text)
    TextView mIdText;
    @BindView(R.id.id_scroll)
    LinearLayout mIdScroll;
    @BindView(R.id.id_scroll_layout)
    ScrollView mIdScrollLayout;
    @BindView(R.id.id_back)
    ImageView mIdBack;
    @BindView(R.id.id_time)
    TextView mIdTime;
    @BindView(R.id.id_play)
    ImageView mIdPlay;
    @BindView(R.id.id_setting)
    ImageView mIdSetting;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.t_title)
    TextView mTTitle;
    /**
     * Null means the next play action builds a new pass from translation 0; a non-null value means
     * playMethod pauses or resumes this pass.
     */
    private ObjectAnimator mObjectAnimator;
    /**
     * A cancelled java.util.Timer cannot schedule again, so startTime makes a new Timer and task
     * each time and stopTime drops both.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Elapsed seconds of the current pass; startTime keeps the value it finds, so a resumed pass
     * continues counting.
     */
    private int mSecond;
    private float mX;
    private float mY;
    /**
     * Scroll distance is the column height plus its top offset; for example, a height of 2000 px
     * at y 100 gives 2100, so the column ends at translationY -2100, or +2100 when mirrored.
     */
    private int mMoveY;
    /**
     * Holds the latest settings dialog so a second open can dismiss the first.
     */
    private Dialog mDialog;
    private MyOrientoinListener mMyOrientoinListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any setContentView call, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        setContentView(R.layout.activity_lan);
        // Binding runs after the last setContentView, so the @BindView fields resolve against
        // activity_lan.
        ButterKnife.bind(this);
        // Concatenating with "" turns the value into a String, so a null title is shown as the
        // text "null".
        mTTitle.setText(DataUtil.nowTitle + "");
        mIdText.setText(DataUtil.nowDetail + "");
        // Registration lets onMessageEvent receive the dialog's and the Timer's events until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        //注册监听
        mMyOrientoinListener = new MyOrientoinListener(this);
        //判断是否开启横竖屏切换
        boolean autoRotateOn = (Settings.System.getInt
                (getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        //开启监听
        if (autoRotateOn) {
            // The auto-rotate setting is read only once here, so the listener stays off for this
            // activity if auto-rotate was off when it was created.
            mMyOrientoinListener.enable();
        }
    }



    /**
     * Main-thread delivery matters because time events are posted from the Timer thread and the
     * handler touches views. Every type except time ignores the event value and rereads stored
     * settings.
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
        }
    }


    /**
     * Back closes the activity, settings opens the dialog, and the page, the column and the play
     * button all toggle playback.
     */
    @OnClick({R.id.id_back, R.id.id_setting, R.id.id_play, R.id.id_mainss_layout, R.id.id_scroll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_setting:
                showReadSetting();
                break;
            case R.id.id_mainss_layout:
                this.playMethod();
                break;
            case R.id.id_play:
                this.playMethod();
                break;
            case R.id.id_scroll:
                this.playMethod();
                break;

        }
    }

    /**
     * Three states: no animator starts a new pass; a running one is paused and its clock stopped;
     * a paused one is resumed and the clock restarted from the current mSecond. The button shows
     * scene_pause while playing and scene_play otherwise.
     */
    private void playMethod() {
        if (mObjectAnimator == null) {
            Glide.with(LanActivity22.this).load(R.drawable.scene_pause).into(mIdPlay);
            startAnimal();
        } else {
            if (!mObjectAnimator.isPaused()) {
                mObjectAnimator.pause();
                Glide.with(LanActivity22.this).load(R.drawable.scene_play).into(mIdPlay);
                stopTime();
            } else {
                mObjectAnimator.resume();
                Glide.with(LanActivity22.this).load(R.drawable.scene_pause).into(mIdPlay);
                startTime();
            }
        }
    }


    /**
     * Zeroes the clock and stops any old Timer before starting a new one, so only one task ticks.
     * It then saves the start position for the end reset.
     */
    private void startAnimal() {
        mSecond = 0;
        stopTime();
        startTime();
        mX = mIdScroll.getX();
        mY = mIdScroll.getY();
        //开始滚动
        mMoveY = mIdScroll.getHeight() + (int) mY;

        // Unmirrored text moves up with a negative translation; with the mirror flag it moves the
        // positive way instead.
        if (!DataUtil.getMirrorShow(MyApp.getContext())) {
            mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, mMoveY * -1);
        } else {
            mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, mMoveY * 1);
        }

        // Speed maps to a duration of (30 - sed + 1) x 3 s. A stored 50 gives 14 + 1 = 15 and (30
        // - 15 + 1) x 3000 = 48000 ms; 0 gives 90000 ms; 100 gives 29 + 1 = 30 and 3000 ms.
        int sed = (int) (DataUtil.getReadSeed(MyApp.getContext()) * 0.29) + 1;
        mObjectAnimator.setDuration((30 - sed + 1) * 3000);
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // At the end of a pass, while the play button is visible, this puts the column
                    // back at its start, clears the animator so the next tap begins anew, shows
                    // the play icon and zeroes the clock. Any exception is only printed.
                    if(mIdPlay.getVisibility() == View.VISIBLE){
                        mIdScroll.setX(mX);
                        mIdScroll.setY(mY);
                        mObjectAnimator = null;
                        Glide.with(LanActivity22.this).load(R.drawable.scene_play).into(mIdPlay);
                        stopTime();
                        mSecond = 0;
                        mIdTime.setText("00:00:00");
                    }
                }catch (Exception e){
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

    /**
     * The first tick comes after 1 s and the rest every 1 s on the Timer's own thread; each tick
     * formats mSecond as hh:mm:ss and posts it as a time event.
     */
    private void startTime() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSecond = mSecond + 1;
                // For example, mSecond 3725 gives hours 1, minutes 125 / 60 = 2 and seconds 125 %
                // 60 = 5, padded to "01:02:05"; from 100 hours up, the hour field has three or
                // more digits.
                String h1 = mSecond / 3600 + "";
                //小时
                String m1 = (mSecond % 3600) / 60 + "";
                m1 = m1.length() == 1 ? "0" + m1 : m1;
                //分钟
                String s1 = (mSecond % 3600) % 60 + "";
                s1 = s1.length() == 1 ? "0" + s1 : s1;
                h1 = h1.length() == 1 ? "0" + h1 : h1;
                String content = h1 + ":" + m1 + ":" + s1;
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.time, content));
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Cancels and nulls the task and the timer, so a second call does nothing and startTime can
     * build fresh ones; failures are only printed.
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
     * Leaving the foreground throws away the pass. Cancelling a started ObjectAnimator also calls
     * its end listener, which does the same reset. The explicit steps still run when no animator
     * exists, and they put the column back at mX and mY.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(mIdPlay.getVisibility() == View.VISIBLE){
                if (mObjectAnimator != null) {
                    mObjectAnimator.cancel();
                }
                mIdScroll.setX(mX);
                mIdScroll.setY(mY);
                mObjectAnimator = null;
                Glide.with(LanActivity22.this).load(R.drawable.scene_play).into(mIdPlay);
                stopTime();
                mSecond = 0;
                mIdTime.setText("00:00:00");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Brings the views in line with the stored settings each time the activity comes to the front,
     * including the first time after onCreate. After onPause the animator is null, so updateSpeed
     * changes nothing here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateSize();
        updateSpeed();
        updateColor();
        updateMirror();
    }

    private void updateMirror() {
        setMirrorMode(DataUtil.getMirrorShow(MyApp.getContext()));
    }

    /**
     * Stored index 0 to 4 picks a background and text colour pair; any other value leaves the
     * colours as they are.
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
     * Uses the same mapping as startAnimal. Only a running pass is changed; otherwise the next
     * startAnimal reads the new speed.
     */
    private void updateSpeed() {
        int sed = (int) (DataUtil.getReadSeed(MyApp.getContext()) * 0.29) + 1;
        int ss = 30 - sed + 1;
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            mObjectAnimator.setDuration(ss * 3000);
            // A duration change cannot take effect mid-run, so the pass starts again from
            // translation 0. start() restarts a running animator without calling its end listener,
            // so the clock keeps counting; a paused pass stays paused.
            boolean paused = mObjectAnimator.isPaused();
            mObjectAnimator.start();
            if (paused) {
                mObjectAnimator.pause();
            }
        }
    }

    /**
     * The stored size is divided by 5 with integer division; for example, 50 gives 10, so the
     * title is 25 sp and the text 20 sp, converted to pixels.
     */
    private void updateSize() {
        int sizeW = DataUtil.getReadSize(MyApp.getContext()) / 5;
        mTTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(MyApp.getContext(), sizeW + 15));
        mIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(MyApp.getContext(), sizeW + 10));
    }

    /**
     * A vertical scale of -1 flips the column upside down; horizontal scale stays 1 either way.
     * The null check skips all work before views are bound. The new animator's direction comes
     * from the stored flag, not from the argument.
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
            // The translation direction depends on the mirror flag, so a running animator is
            // replaced by one built for the new direction. The new one starts again from
            // translation 0. The old one loses its listeners first, so cancelling it does not run
            // the end reset, and the clock keeps counting; a paused pass stays paused.
            if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
                boolean paused = mObjectAnimator.isPaused();
                mObjectAnimator.removeAllListeners();
                mObjectAnimator.cancel();
                if (!DataUtil.getMirrorShow(MyApp.getContext())) {
                    mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, mMoveY * -1);
                } else {
                    mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, mMoveY * 1);
                }
                int sed = (int) (DataUtil.getReadSeed(MyApp.getContext()) * 0.29) + 1;
                mObjectAnimator.setDuration((30 - sed + 1) * 3000);
                mObjectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            if(mIdPlay.getVisibility() == View.VISIBLE){
                                mIdScroll.setX(mX);
                                mIdScroll.setY(mY);
                                mObjectAnimator = null;
                                Glide.with(LanActivity22.this).load(R.drawable.scene_play).into(mIdPlay);
                                stopTime();
                                mSecond = 0;
                                mIdTime.setText("00:00:00");
                            }
                        }catch (Exception e){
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
                if (paused) {
                    mObjectAnimator.pause();
                }
            }
        }
    }

    /**
     * Each call builds a new dialog whose controls start from the stored values. Every change
     * stores the value and posts a FreshView event, which onMessageEvent then applies.
     */
    private void showReadSetting() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = LayoutDialogUtil.createBottomDailogLan(this, R.layout.dialog_read_setting_lan);
        mDialog.setCancelable(true);
        //空白区域事件处理
        mDialog.findViewById(R.id.id_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        RadioButton color1 = mDialog.findViewById(R.id.id_color1);
        RadioButton color2 = mDialog.findViewById(R.id.id_color2);
        RadioButton color3 = mDialog.findViewById(R.id.id_color3);
        RadioButton color4 = mDialog.findViewById(R.id.id_color4);
        RadioButton color5 = mDialog.findViewById(R.id.id_color5);
        SwitchCompat mirrorSwitch = mDialog.findViewById(R.id.id_mirror_switch);
        SeekBar textSeekBar = mDialog.findViewById(R.id.seekbar_text);
        SeekBar seedSeekBar = mDialog.findViewById(R.id.seekbar_seed);
        TextView cancel = mDialog.findViewById(R.id.id_cancel);


        // The progress is set before the listener is attached, so loading the stored value neither
        // saves nor posts.
        seedSeekBar.setProgress(DataUtil.getReadSeed(MyApp.getContext()));

        seedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for each progress step while dragging, so each step restarts a running
                // pass from translation 0 through updateSpeed.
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

        textSeekBar.setProgress(DataUtil.getReadSize(MyApp.getContext()));
        textSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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

        // Pre-checking happens before the check listeners exist, so it posts no colour event.
        switch (DataUtil.getReadColor(MyApp.getContext())) {
            case 0:
                color1.setChecked(true);
                break;
            case 1:
                color2.setChecked(true);
                break;
            case 2:
                color3.setChecked(true);
                break;
            case 3:
                color4.setChecked(true);
                break;
            case 4:
                color5.setChecked(true);
                break;
        }

        color1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A listener also fires with false when its button is unchecked; only the newly
                // checked button stores its index.
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 0);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        color2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 1);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        color3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 2);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        color4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 3);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });
        color5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 4);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                }
            }
        });

        mirrorSwitch.setChecked(DataUtil.getMirrorShow(MyApp.getContext()));

        // A change listener is attached after the stored state is set, so only a user's tap or drag
        // of the thumb saves and posts. isChecked holds the new state.
        mirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mirrorSwitch.isChecked()) {
                    // setChecked with the switch's present state does not fire the listener again,
                    // so this does not loop.
                    mirrorSwitch.setChecked(true);
                    DataUtil.setMirrorShow(MyApp.getContext(), true);
                } else {
                    mirrorSwitch.setChecked(false);
                    DataUtil.setMirrorShow(MyApp.getContext(), false);
                }
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.mirror, ""));
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only; choices were already stored as they were made.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Multiplies by the font scale and adds 0.5 before truncating, which rounds to the nearest
     * pixel; for example, 20 sp at 2.625 gives 52.5 + 0.5, so 53 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("LanActivity22", "keyCode:" + keyCode);
        // Both volume keys toggle playback and return true, so the key is consumed and the volume
        // does not change; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playMethod();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            playMethod();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 销毁代码 （掉用Activity中的OnDestory方法）
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the orientation sensor callbacks and the bus's events once the activity is gone.
        mMyOrientoinListener.disable();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gets device angles in degrees from 0 to 359, or -1 when the angle is unknown. -1 and the
     * exact values 45, 135, 225 and 315 match no branch. Only the two landscape ranges request an
     * orientation; the portrait ranges only log.
     */
    class MyOrientoinListener extends OrientationEventListener {

        public MyOrientoinListener(Context context) {
            super(context);
        }

        public MyOrientoinListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            Log.d(TAG, "orention" + rotation);
            //获取当前屏幕方向
            int nowOrientation = LanActivity22.this.getResources().getConfiguration().orientation;
            //竖屏
            if ((rotation >= 0 && rotation < 45) || rotation > 315) {
                //竖屏不需要处理
                if (nowOrientation != Configuration.ORIENTATION_PORTRAIT && rotation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    Log.d(TAG, "设置竖屏");
                }
            } else if ((rotation > 225) && (rotation < 315)) {
                //横屏(逆时针转90度）
                Log.d(TAG, "设置横屏");
                // Requests landscape only when it is not already the requested orientation, so the
                // same request is not repeated on every sensor callback.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if ((rotation > 45) && (rotation < 135)) {
                //逆向横屏
                Log.d(TAG, "反向横屏");
                // The reverse landscape request works the same way as the landscape one above it.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else if ((rotation > 135) && (rotation < 225)) {
                //逆向竖屏
                Log.d(TAG, "反向竖屏");
            }

        }

    }
}
