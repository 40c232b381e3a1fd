/*
 * Builds the settings screen: onCreate finds each row and switch, wires the two switches to store
 * their state through DataUtil, routes row clicks to onClick, and fills in the title bar and
 * version text. onResume then sets both switches from the stored values, so the screen shows them
 * each time it comes back into view. onClick tells clicks apart by view id and leads to exit, a
 * toggle, a toast, an about dialog, the feedback screen, pages opened in WebViewActivity with
 * "title" and "url" extras, or the reading-settings sheet. showReadSetting and AboutDialog share
 * the one mDialog field, and the sheet writes each slider, color and mirror change straight to
 * DataUtil as it happens.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.Bean.FreshView;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.ClickUtils;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.DialogUtils;
import com.alvobex.teleprompter.Util.LayoutDialogUtil;
import com.alvobex.teleprompter.Util.ToastUtil;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    LmiotTitleBar mIdTitleBar;

    LinearLayout mIdMenulayout;
    LinearLayout mIdPlaySetting;
    SwitchCompat mIdVibrarySwitch;
    LinearLayout mIdVibraryLayout;
    SwitchCompat mIdVoiceSwitch;
    LinearLayout mIdVoiceLayout;
    TextView mIdVersion;
    LinearLayout mIdUpdate;
    LinearLayout mIdAbout;
    LinearLayout mIdExit;
    LinearLayout mIdPrivateLayout;
    LinearLayout mIdServerLayout;
    LinearLayout mIdFeedback;
    /**
     * Holds whichever dialog AboutDialog or showReadSetting built last; the buttons inside each
     * dialog dismiss through this field, so they act on the most recent one.
     */
    private Dialog mDialog;
    /**
     * Reused for each screen launched from onClick; it is read only right after being assigned.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The fields here carry no binding annotations, so each view is looked up by findViewById
        // below; those lookups need setContentView to have run first.
        ButterKnife.bind(this);
        mIdTitleBar = (LmiotTitleBar) findViewById(R.id.id_title_bar);
        mIdPlaySetting = (LinearLayout) findViewById(R.id.id_play_setting);
        mIdVibrarySwitch = (SwitchCompat) findViewById(R.id.id_vibrary_switch);
        mIdVibraryLayout = (LinearLayout) findViewById(R.id.id_vibrary_layout);
        mIdVoiceSwitch = (SwitchCompat) findViewById(R.id.id_voice_switch);
        mIdVoiceLayout = (LinearLayout) findViewById(R.id.id_voice_layout);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdUpdate = (LinearLayout) findViewById(R.id.id_update);
        mIdAbout = (LinearLayout) findViewById(R.id.id_about);
        mIdExit = (LinearLayout) findViewById(R.id.id_exit);
        mIdMenulayout = (LinearLayout) findViewById(R.id.id_menulayout);
        mIdPrivateLayout = (LinearLayout) findViewById(R.id.id_private_layout);
        mIdServerLayout = (LinearLayout) findViewById(R.id.id_server_layout);
        mIdFeedback = (LinearLayout) findViewById(R.id.id_feedback);
        // The voice switch's new checked state goes straight to DataUtil.setKeySound, so a drag of
        // the thumb is kept as well as a tap.
        mIdVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setKeySound(SettingActivity.this, true);
                } else {
                    DataUtil.setKeySound(SettingActivity.this, false);
                }
            }
        });
        // The vibrate switch is stored the same way, so a drag of its thumb, which gives no click,
        // is kept too.
        mIdVibrarySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataUtil.setKeyVibrate(SettingActivity.this, isChecked);
            }
        });
        // onViewClicked has to run after every findViewById above, since it calls
        // setOnClickListener on those fields.
        onViewClicked();
        setTitle();
        showVersion();

        // The privacy and service rows appear only when DataUtil.isZh returns true; GONE also
        // removes their space from the layout.
        if (DataUtil.isZh(this)) {
            mIdPrivateLayout.setVisibility(View.VISIBLE);
            mIdServerLayout.setVisibility(View.VISIBLE);
        } else {
            mIdPrivateLayout.setVisibility(View.GONE);
            mIdServerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示当前版本号
     */
    private void showVersion() {
        try {

            String pkName = getPackageName();
            // getPackageInfo throws if the package name is not found; the catch then leaves the
            // version text as the layout set it.
            String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
            mIdVersion.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("onResume", "" + DataUtil.getKeySound(this));
        // Each return to the screen reloads both switches from DataUtil. setChecked fires a change
        // listener only when the state actually changes, and the listener then stores the very
        // value just read, so the stored setting stays the same.
        mIdVoiceSwitch.setChecked(DataUtil.getKeySound(this));
        mIdVibrarySwitch.setChecked(DataUtil.getKeyVibrate(this));
    }

    /**
     * 设置标题栏
     */
    private void setTitle() {
        // Only the back button does anything here; title and menu clicks are ignored.
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });


    }

    /**
     * Makes this activity the click handler for the rows and the vibrate switch; every click lands
     * in onClick, which tells them apart by view id.
     */
    public void onViewClicked() {

        mIdPrivateLayout.setOnClickListener(this);
        mIdServerLayout.setOnClickListener(this);
        mIdPrivateLayout.setOnClickListener(this);
        mIdExit.setOnClickListener(this);
        mIdVibraryLayout.setOnClickListener(this);
        mIdVibrarySwitch.setOnClickListener(this);
        mIdVoiceLayout.setOnClickListener(this);
        mIdVibrarySwitch.setOnClickListener(this);
        mIdUpdate.setOnClickListener(this);
        mIdAbout.setOnClickListener(this);
        mIdFeedback.setOnClickListener(this);
        mIdPlaySetting.setOnClickListener(this);
    }

    private void AboutDialog() {
        // Builds the about dialog from dialog_us_layout into mDialog; both of its buttons only
        // dismiss it.
        mDialog = DialogUtils.createCenterDialog(this, R.layout.dialog_us_layout);
        final TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        final TextView tv_sure = mDialog.findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 显示阅读设置
     */
    private void showReadSetting() {
        // A dialog still showing in mDialog is closed first, because the field is about to point
        // at the new sheet and the old one could no longer be dismissed through it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createBottomDailog(this, R.layout.dialog_read_setting);
        final RadioButton id_color1 = mDialog.findViewById(R.id.id_color1);
        final RadioButton id_color2 = mDialog.findViewById(R.id.id_color2);
        final RadioButton id_color3 = mDialog.findViewById(R.id.id_color3);
        final RadioButton id_color4 = mDialog.findViewById(R.id.id_color4);
        final RadioButton id_color5 = mDialog.findViewById(R.id.id_color5);

        final SwitchCompat id_mirror_switch = mDialog.findViewById(R.id.id_mirror_switch);

        final SeekBar seekbar_text = mDialog.findViewById(R.id.seekbar_text);
        final SeekBar seekbar_seed = mDialog.findViewById(R.id.seekbar_seed);
        final TextView id_cancel = mDialog.findViewById(R.id.id_cancel);
        final SeekBar seekbar_space = mDialog.findViewById(R.id.seekbar_space);

        // Each slider gets its stored value before its listener is attached, so this first
        // setProgress writes nothing back. After that the listener stores on every progress step,
        // whether it comes from the user or not.
        seekbar_seed.setProgress(DataUtil.getReadSeed(MyApp.getContext()));
        seekbar_seed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSeed(MyApp.getContext(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_space.setProgress(DataUtil.getSpaceSize(this));
        seekbar_space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setSpaceSize(MyApp.getContext(), progress);
                // Unlike the speed and text-size sliders, each spacing change also posts a
                // FreshView of type space on the default EventBus, so any subscriber can redraw
                // right away.
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.space, ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbar_text.setProgress(DataUtil.getReadSize(MyApp.getContext()));
        seekbar_text.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSize(MyApp.getContext(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A stored color index 0 to 4 checks id_color1 to id_color5; for example a stored 2 checks
        // id_color3, and any other value leaves all five unchecked. This runs before the listeners
        // are attached, so it stores nothing.
        int readColor = DataUtil.getReadColor(MyApp.getContext());
        switch (readColor) {
            case 0:
                id_color1.setChecked(true);
                break;

            case 1:
                id_color2.setChecked(true);
                break;

            case 2:
                id_color3.setChecked(true);
                break;

            case 3:
                id_color4.setChecked(true);
                break;

            case 4:
                id_color5.setChecked(true);
                break;
        }
        // Each button writes its own index only when it becomes checked; a button being unchecked
        // writes nothing, so the index of the last checked button is what stays stored.
        id_color1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 0);
                }
            }
        });

        id_color2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 1);
                }
            }
        });

        id_color3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 2);
                }
            }
        });

        id_color4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 3);
                }
            }
        });

        id_color5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataUtil.setReadColor(MyApp.getContext(), 4);
                }
            }
        });

        id_mirror_switch.setChecked(DataUtil.getMirrorShow(MyApp.getContext()));
        // A change listener also hears a drag of the thumb, which gives no click. isChecked here is
        // the new state, and that is what gets stored.
        id_mirror_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (id_mirror_switch.isChecked()) {
                    // setChecked with the state the switch already has fires no listener, so these
                    // calls do not recurse.
                    id_mirror_switch.setChecked(true);
                    DataUtil.setMirrorShow(MyApp.getContext(), true);
                } else {
                    id_mirror_switch.setChecked(false);
                    DataUtil.setMirrorShow(MyApp.getContext(), false);
                }
            }
        });

        id_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every change in the sheet is already stored, so closing it has nothing left to
                // apply.
                mDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_exit:
                ClickUtils.vibrate(this);
                MyApp.getInstance().exit();
                break;

            // Tapping the row flips the switch and stores the new value here. setChecked also fires
            // the vibrate switch's change listener, which stores the same value a second time.
            case R.id.id_vibrary_layout:
                ClickUtils.vibrate(this);
                if (mIdVibrarySwitch.isChecked()) {
                    mIdVibrarySwitch.setChecked(false);
                    DataUtil.setKeyVibrate(this, false);
                } else {
                    mIdVibrarySwitch.setChecked(true);
                    DataUtil.setKeyVibrate(this, true);
                }
                break;

            // A tap on the switch itself has already toggled it by now, and its change listener has
            // stored that state; it is stored again here as is.
            case R.id.id_vibrary_switch:
                ClickUtils.vibrate(this);
                if (mIdVibrarySwitch.isChecked()) {
                    DataUtil.setKeyVibrate(this, true);
                } else {
                    DataUtil.setKeyVibrate(this, false);
                }
                break;
            // The voice row flips the voice switch and stores the new value; setChecked also
            // triggers the voice switch listener, which stores the same value. This case has no
            // ClickUtils.vibrate call.
            case R.id.id_voice_layout:
                if (mIdVoiceSwitch.isChecked()) {
                    mIdVoiceSwitch.setChecked(false);
                    DataUtil.setKeySound(this, false);
                } else {
                    mIdVoiceSwitch.setChecked(true);
                    DataUtil.setKeySound(this, true);
                }
                break;

            case R.id.id_update:
                ClickUtils.vibrate(this);
                // Shows a toast with the new_version string; no other step is taken here.
                ToastUtil.info(getString(R.string.new_version));
                break;
            case R.id.id_about:
                ClickUtils.vibrate(this);
                AboutDialog();
                break;

            case R.id.id_feedback:
                ClickUtils.vibrate(this);
                // Opens the feedback screen on top of this one; this screen stays in the back
                // stack.
                mIntent = new Intent(this, FeedBackActivity.class);
                startActivity(mIntent);
                break;

            case R.id.id_play_setting:
                ClickUtils.vibrate(this);
                showReadSetting();
                break;

            case R.id.id_private_layout:
                ClickUtils.vibrate(this);
                // Privacy and service rows open WebViewActivity, which reads the "title" and "url"
                // extras in its onCreate; each url points at an HTML file bundled in the app's
                // assets.
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", getString(R.string.sw002));
                mIntent.putExtra("url", "file:///android_asset/private.html");
                startActivity(mIntent);
                break;

            case R.id.id_server_layout:
                ClickUtils.vibrate(this);
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", getString(R.string.sw001));
                mIntent.putExtra("url", "file:///android_asset/server.html");
                startActivity(mIntent);
                break;
        }
    }
}
