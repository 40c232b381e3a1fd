/*
 * Runs a full-screen teleprompter screen that shows a stored title and text and scrolls them with
 * an ObjectAnimator on translationY while a Timer counts elapsed seconds. Play and pause come from
 * taps, the play button or the volume keys, and all of them go through playMethod, which either
 * starts a fresh pass, pauses it or resumes it. The clock ticks and every change made in the
 * settings dialog are posted as FreshView events on EventBus and handled in onMessageEvent on the
 * main thread. Size, color and mirror settings live in DataUtil, and they are applied again on
 * every resume. While system auto-rotate is on, an orientation listener switches the screen
 * between landscape and reverse landscape.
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

public class LanActivity33 extends BaseActivity {
    private static final String TAG = "LanActivity";
    @BindView(R.id.id_text)
    TextView mIdText;
    @BindView(R.id.id_mainss_layout)
    LinearLayout mIdMainssLayout;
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
    @BindView(R.id.id_scroll_layout)
    ScrollView mIdScrollLayout;
    @BindView(R.id.id_scroll)
    LinearLayout mIdScroll;
    /**
     * Resting Y of the scrolled layout, captured when a fresh pass starts and restored when that
     * pass ends or the screen pauses.
     */
    private float mY;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Elapsed seconds shown by the clock; the Timer thread increments it and a fresh pass or a
     * reset sets it back to zero.
     */
    private int mSecond;
    /**
     * True while the text is meant to be scrolling; each play toggle flips it.
     */
    private boolean mPlayFalg = false;
    /**
     * True once a started pass has been paused, so the next start resumes the same animator
     * instead of building a new one.
     */
    private boolean mPauseFlag = false;
    private Dialog mDialog;
    /**
     * Distance of one pass in pixels; setMirrorMode reuses it when it rebuilds the animator.
     */
    private int mMoveY;
    private ObjectAnimator mObjectAnimator;
    private float mX;
    private MyOrientoinListener mMyOrientoinListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        setContentView(R.layout.activity_lan);
        ButterKnife.bind(this);


        // Concatenating with an empty string turns the stored values into text, so a null value
        // shows as the word "null".
        mTTitle.setText("" + DataUtil.nowTitle);
        mIdText.setText("" + DataUtil.nowDetail);

        // Registration lets onMessageEvent receive the clock and settings events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);


        mMyOrientoinListener = new MyOrientoinListener(LanActivity33.this);
        // The system auto-rotate setting is read only here, with 0 as the default when it is
        // missing, so turning it on or off later does not enable or disable the listener.
        boolean autoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (autoRotateOn) {
            mMyOrientoinListener.enable();
        }
    }


    /**
     * MAIN thread mode matters because the clock events are posted from the Timer's background
     * thread, and views may only be touched on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshView event) {
        // Size and color changes only restyle views, while speed and mirror changes can rebuild or
        // restart a pass that is running.
        switch (event.getUpdateType()) {
            case time:
                mIdTime.setText(event.getValue());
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


    @OnClick({R.id.id_back, R.id.id_setting, R.id.id_play, R.id.id_scroll, R.id.id_mainss_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            // A tap on the background layout, the play button or the text itself toggles playback
            // in the same way.
            case R.id.id_mainss_layout:
                playMethod();
                break;
            case R.id.id_play:
                playMethod();
                break;
            case R.id.id_scroll:
                playMethod();


                break;
            case R.id.id_setting:
                showReadSetting();
                break;


        }
    }

    /**
     * Each call flips the play state: going to playing shows the pause icon and starts or resumes,
     * and going to stopped shows the play icon and pauses.
     */
    private void playMethod() {
        mPlayFalg = !mPlayFalg;
        if (mPlayFalg) {
            Glide.with(LanActivity33.this).load(R.drawable.scene_pause).into(mIdPlay);
            startAnimal();

        } else {
            Glide.with(LanActivity33.this).load(R.drawable.scene_play).into(mIdPlay);
            stopAnimal();
        }
    }


    private void stopAnimal() {
        // Only the animator is paused, so its progress is kept; stopTime discards the Timer but
        // leaves mSecond as it is.
        mPauseFlag = true;
        stopTime();
        if (mObjectAnimator != null)
            mObjectAnimator.pause();


    }

    private void startAnimal() {


        // With no paused pass, the clock is reset, any old Timer is cancelled and a new animator
        // is built from the current geometry and settings.
        if (!mPauseFlag) {
            mSecond = 0;
            stopTime();

            startTime();

            mX = mIdScroll.getX();
            mY = mIdScroll.getY();
            // The travel distance is the text's height plus its starting Y.
            mMoveY = mIdScroll.getHeight() + (int) mY;
            // In mirror mode the layout is flipped with scaleY -1, so the text has to move down on
            // screen to read in the same order; without the flip it moves up.
            if (!DataUtil.getMirrorShow(MyApp.getContext())) {
                mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, -1 * mMoveY);

            } else {
                mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, 1 * mMoveY);

            }
            int progress = DataUtil.getReadSeed(MyApp.getContext());
            // A larger stored progress gives a shorter pass. For example, progress 50 gives
            // (int)14.5 = 14, so time is 31 - 15 = 16 and the duration is 48000 ms; progress 0
            // gives 30, so the duration is 90000 ms.
            int time = 31 - ((int) (progress * 0.29) + 1);
            mObjectAnimator.setDuration(time * 3000);
            mObjectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // Android's Animator also calls onAnimationEnd after cancel(). The updateSpeed and
                // setMirrorMode restarts therefore do not cancel an animator with this listener.
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // A pass that runs to its end resets the position, the flags, the icon and
                        // the clock to 00:00:00, ready for a fresh start.
                        if (mIdPlay.getVisibility() == View.VISIBLE) {
                            mIdScroll.setX(mX);
                            mIdScroll.setY(mY);
                            mPauseFlag = false;
                            mPlayFalg = false;
                            Glide.with(LanActivity33.this).load(R.drawable.scene_play)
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
            // Resuming keeps the animator's progress, and because mSecond was not cleared on
            // pause, the new Timer continues counting from the paused time.
            mObjectAnimator.resume();
            startTime();
        }


    }

    private void startTime() {
        // A new Timer is built on each start because a cancelled java.util.Timer cannot schedule
        // tasks again.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, not the main thread.
                mSecond++;
                int hour, m, s;
                // For example, 3725 seconds gives hour 1, minute 125 / 60 = 2 and second 5, which
                // are padded to "01:02:05". The padding only adds a zero to single digits, so 100
                // hours or more keep all their digits.
                hour = mSecond / 3600;
                m = (mSecond % 3600) / 60;
                s = mSecond % 60;

                String sh = hour + "";
                String mm = m + "";
                String ss = s + "";


                if (sh.length() == 1) {
                    sh = "0" + sh;
                }

                if (mm.length() == 1) {
                    mm = "0" + mm;
                }
                if (ss.length() == 1) {
                    ss = "0" + ss;
                }

                String time = sh + ":" + mm + ":" + ss;
                // The time is posted instead of set directly because this thread may not touch
                // views; onMessageEvent applies it on the main thread.
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.time, time));
            }
        };
        // The first tick comes one second after the start and then one every second, so the clock
        // shows 00:00:01 after a full second of scrolling.
        mTimer.schedule(mTimerTask, 1000, 1000);


    }

    private void stopTime() {
        // Both objects are cancelled and set to null, so repeated calls do nothing extra and
        // startTime always builds fresh ones.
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
            // Leaving the screen stops the pass completely: the animator is cancelled, the layout
            // goes back to its captured position, and the flags, icon and clock are reset, so
            // coming back starts from the top.
            if (mIdPlay.getVisibility() == View.VISIBLE) {
                if (mObjectAnimator != null) {
                    mObjectAnimator.cancel();
                }
                mIdScroll.setX(mX);
                mIdScroll.setY(mY);
                mPauseFlag = false;
                mPlayFalg = false;
                Glide.with(LanActivity33.this).load(R.drawable.scene_play)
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
        // Every stored setting is reapplied on each resume, so the screen matches whatever
        // DataUtil holds when it comes to the front.
        updateSize();
        updateSpeed();
        updateColor();
        updateMirror();
    }

    private void updateMirror() {
        setMirrorMode(DataUtil.getMirrorShow(MyApp.getContext()));


    }

    private void updateColor() {
        int color = DataUtil.getReadColor(MyApp.getContext());
        // Indexes 0 to 4 each pick a background and a matching text color for the title and the
        // body; any other value leaves the current colors as they are.
        switch (color) {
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
     * With no running animator, only the stored value matters; the next start reads it. Otherwise
     * start runs the scroll again from the beginning with the new duration. On a running animator
     * it does so without calling the end listener, so the clock keeps counting; a paused pass
     * stays paused.
     */
    private void updateSpeed() {
        int progress = DataUtil.getReadSeed(MyApp.getContext());
        // The duration formula is the same one used in startAnimal, so a restarted pass and a
        // fresh pass of the same setting take equal time.
        int time = 31 - ((int) (progress * 0.29) + 1);
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {

            mObjectAnimator.setDuration(time * 3000);
            boolean paused = mObjectAnimator.isPaused();
            mObjectAnimator.start();
            if (paused) {
                mObjectAnimator.pause();
            }
        }

    }

    private void updateSize() {
        // The stored size is divided by 5 with integer division, and the title is then 15 sp
        // larger and the body 10 sp larger. For example, 50 gives 10, so the title is 25 sp and
        // the body 20 sp.
        int size = DataUtil.getReadSize(MyApp.getContext()) / 5;
        mTTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(MyApp.getContext(), size + 15));
        mIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(MyApp.getContext(), size + 10));
    }


    //镜像模式下文字上下翻转，并按新方向重建滚动动画

    public void setMirrorMode(boolean needMirror) {
        // If the views are not bound yet there is nothing to flip, so the method returns.
        if (mIdText == null) {
            return;
        }

        // Mirror mode flips the text container vertically only; the horizontal scale stays 1 in
        // both cases.
        if (needMirror) {
            mIdScroll.setScaleY(-1);
            mIdScroll.setScaleX(1);

        } else {
            mIdScroll.setScaleY(1);
            mIdScroll.setScaleX(1);
        }
        if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
            // The old animator loses its listeners first, so cancelling it does not run the end
            // reset and the clock keeps counting; a paused pass stays paused.
            boolean paused = mObjectAnimator.isPaused();
            mObjectAnimator.removeAllListeners();
            mObjectAnimator.cancel();

            // The direction comes from the stored setting, not from needMirror, and follows the
            // same rule as in startAnimal.
            if (!DataUtil.getMirrorShow(MyApp.getContext())) {
                mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, -1 * mMoveY);

            } else {
                mObjectAnimator = ObjectAnimator.ofFloat(mIdScroll, "translationY", 0, 1 * mMoveY);

            }
            // The restarted pass runs from offset 0 over the full mMoveY with the current speed,
            // so the scroll starts again from the top.
            int progress = DataUtil.getReadSeed(MyApp.getContext());
            int time = 31 - ((int) (progress * 0.29) + 1);
            mObjectAnimator.setDuration(time * 3000);
            mObjectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        if (mIdPlay.getVisibility() == View.VISIBLE) {
                            mIdScroll.setX(mX);
                            mIdScroll.setY(mY);
                            mPauseFlag = false;
                            mPlayFalg = false;
                            Glide.with(LanActivity33.this).load(R.drawable.scene_play)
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
            if (paused) {
                mObjectAnimator.pause();
            }
        }


    }


    //弹出阅读设置对话框
    private void showReadSetting() {
        // Any dialog already showing is dismissed before a new one replaces mDialog, so at most
        // one settings dialog stays on screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createBottomDailogLan(this,
                R.layout.dialog_read_setting_lan);
        mDialog.setCancelable(true);
        // Tapping this view inside the dialog layout closes the dialog.
        View view = mDialog.findViewById(R.id.id_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        RadioButton mColor1 = mDialog.findViewById(R.id.id_color1);
        RadioButton mColor2 = mDialog.findViewById(R.id.id_color2);
        RadioButton mColor3 = mDialog.findViewById(R.id.id_color3);
        RadioButton mColor4 = mDialog.findViewById(R.id.id_color4);
        RadioButton mColor5 = mDialog.findViewById(R.id.id_color5);
        SwitchCompat mirrorSwitch = mDialog.findViewById(R.id.id_mirror_switch);
        SeekBar sizeSeekbar = mDialog.findViewById(R.id.seekbar_text);
        SeekBar seekbar = mDialog.findViewById(R.id.seekbar_seed);
        TextView mCancel = mDialog.findViewById(R.id.id_cancel);

        // The current value is set before the listener is attached, so opening the dialog does not
        // store a value or post an event.
        seekbar.setProgress(DataUtil.getReadSeed(MyApp.getContext()));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step, including each one during a drag, is stored and posted at
                // once, so the speed changes live.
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


        // As with speed, the value is set before the listener, and each step then stores the size
        // and posts a size event.
        sizeSeekbar.setProgress(DataUtil.getReadSize(MyApp.getContext()));
        sizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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


        // The radio for the stored color is checked before any listeners exist, so this
        // preselection does not post a color event.
        int color = DataUtil.getReadColor(MyApp.getContext());
        switch (color) {
            case 0:


                mColor1.setChecked(true);


                break;
            case 1:

                mColor2.setChecked(true);

                break;
            case 2:

                mColor3.setChecked(true);
                break;
            case 3:

                mColor4.setChecked(true);
                break;
            case 4:

                mColor5.setChecked(true);
                break;
        }

        mColor1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one radio also unchecks the previous one and fires its listener with
                // false, so only the newly checked button stores its index.
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 0);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));

                }

            }
        });

        mColor2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 1);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));

                }


            }
        });

        mColor3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 2);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));

                }
            }
        });

        mColor4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 3);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));

                }
            }
        });

        mColor5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 4);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));

                }
            }
        });

        // The switch is set to the stored state before its listener is attached, so no mirror
        // event is posted on opening.
        mirrorSwitch.setChecked(DataUtil.getMirrorShow(MyApp.getContext()));
        // A change listener also hears a drag of the thumb, which gives no click.
        mirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch has already toggled, so isChecked is the new state to store.
                if (mirrorSwitch.isChecked()) {
                    mirrorSwitch.setChecked(true);
                    DataUtil.setMirrorShow(MyApp.getContext(), true);
                } else {
                    mirrorSwitch.setChecked(false);
                    DataUtil.setMirrorShow(MyApp.getContext(), false);
                }
                // The mirror event reaches updateMirror, which flips the layout and rebuilds a
                // running pass in the new direction.
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.mirror, ""));
            }
        });


        // The cancel button only closes the dialog; each change has already been stored and
        // applied as it was made.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * convert sp value to px value.
     */

    public static int sp2px(Context context, float sp) {
        // The result is rounded to the nearest pixel by adding 0.5 before truncating. For example,
        // 25 sp at a scaledDensity of 2.0 gives (int)(50.5) = 50 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("LanActivity22", "keyCode:" + keyCode);

        // Both volume keys toggle playback and return true, which consumes the key so the system
        // volume does not change. Holding a key delivers repeated key-down events, and each of
        // them toggles again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playMethod();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            playMethod();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The listener is disabled whether or not it was enabled; disabling an idle listener has
        // no effect. The screen also leaves the bus.
        mMyOrientoinListener.disable();
        EventBus.getDefault().unregister(this);
    }


    class MyOrientoinListener extends OrientationEventListener {

        public MyOrientoinListener(Context context) {
            super(context);
        }

        public MyOrientoinListener(Context context, int rate) {
            super(context, rate);
        }

        /**
         * The orientation is given in degrees from 0 to 359, or as -1 when the device lies flat;
         * -1 falls into none of the ranges below, so it is ignored.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            Log.d(TAG, "orention" + orientation);
            int nowOrientation = getResources().getConfiguration().orientation;
            // Near upright (below 45 or above 315 degrees) only a log line is written, and no
            // orientation is requested. The exact values 45, 135, 225 and 315 match no branch.
            if ((orientation >= 0 && orientation < 45) || orientation > 315) {
                if (nowOrientation != Configuration.ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {

                    Log.d(TAG, "设置竖屏");

                }

            } else if (orientation > 225 && orientation < 315) {
                // From 226 to 314 degrees the screen is switched to landscape.
                Log.d(TAG, "设置横屏");
                // Requested only when it is not already the requested orientation.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }

            } else if (orientation > 45 && orientation < 135) {

                // From 46 to 134 degrees the screen is switched to reverse landscape, only when
                // that is not already the requested orientation.
                Log.d(TAG, "反向横屏");
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                }

            } else if (orientation > 135 && orientation < 225) {

                // From 136 to 224 degrees the code only logs, so the orientation already requested
                // stays in place.
                Log.d(TAG, "反向竖屏");
            }
        }
    }


}
