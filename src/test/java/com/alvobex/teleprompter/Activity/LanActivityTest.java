/*
 * Exercises the text reader activity with real draw traversals, so ScrollView smooth scrolls and
 * the reader's Timer-driven scrolling and clock actually move. open() puts a title and a generated
 * multi-line script into DataUtil's static fields before it builds the activity. Every controller
 * it builds is recorded so the After hook can destroy it. Tests press keys through key(), let real
 * time pass with run(), and then read the scroll offset, the clock text and the values DataUtil
 * stores. key, run and clock are static and package-visible, and LanActivity44Test imports key.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.alvobex.teleprompter.Activity.SettingActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real graphics and draws: ScrollView's smooth scrolls (fullScroll in mirror mode) advance on frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every reader built during a test, so destroyReaders can tear them all down even when
     * an assertion fails partway through.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private LanActivity activity;

    @Before
    public void drawFrames() {
        // This setting is static, so destroyReaders turns it off again to keep it from carrying
        // into other tests.
        ShadowView.setUseRealDrawTraversals(true);
    }

    /** Destroying stops the Timer threads, which would otherwise post into the next test. */
    @After
    public void destroyReaders() {
        ShadowView.setUseRealDrawTraversals(false);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private void open(int lines) {
        StringBuilder text = new StringBuilder("line 0");
        for (int i = 1; i < lines; i++) {
            text.append("\nline ").append(i);
        }
        // The reader takes its title and text from these static fields, so they must be set before
        // buildActivity runs.
        DataUtil.nowTitle = "Speech";
        DataUtil.nowDetail = text.toString();
        ActivityController<LanActivity> controller = Robolectric.buildActivity(LanActivity.class).setup();
        opened.add(controller);
        activity = controller.get();
        idle();
    }

    /** A key pressed on the named input device (MOCUTE remotes are told apart by that name). */
    static void key(Activity activity, int keyCode, String device) {
        // An ACTION_DOWN with repeat count 0. The shadow then sets the event's device, so the
        // handler sees the given device name whatever device id 1 would resolve to.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 1, 0);
        shadowOf(event).setDevice(ShadowInputDevice.makeInputDeviceNamed(device));
        // Going through dispatchKeyEvent sends the press through the activity's own key handling,
        // the same way a real key press arrives.
        activity.dispatchKeyEvent(event);
        idle();
    }

    /** Lets the readers' Timer threads run for real while the looper clock keeps pace (frames, animators). */
    static void run(long millis) throws InterruptedException {
        // Each round sleeps 10 ms of wall time and then advances the paused main looper by 10 ms.
        // This keeps Timer tasks on their own threads roughly in step with frames and animators;
        // run(1500) is about 150 rounds.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static String clock(Activity activity) {
        return ((TextView) activity.findViewById(R.id.id_time)).getText().toString();
    }

    private int scrollY() {
        return activity.findViewById(R.id.id_scroll_layout).getScrollY();
    }

    private TextView text() {
        return (TextView) activity.findViewById(R.id.id_text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void readerPlaysPausesResumesAndBackStopsIt() throws Exception {
        open(200);
        assertEquals("Speech", ((TextView) activity.findViewById(R.id.t_title)).getText().toString());
        assertEquals(DataUtil.nowDetail, text().getText().toString());
        click(R.id.id_play);
        // After 1.5 s of play, the clock shows one whole second and the text has scrolled down.
        run(1500);
        assertEquals("00:00:01", clock(activity));
        int moved = scrollY();
        assertTrue(moved > 0);
        // A second click pauses playback: after another 1.5 s, neither the clock nor the scroll
        // offset has moved.
        click(R.id.id_play);
        run(1500);
        assertEquals("00:00:01", clock(activity));
        assertEquals(moved, scrollY());
        // A third click resumes playback. The clock continues from one second to two instead of
        // starting over.
        click(R.id.id_play);
        run(1500);
        assertEquals("00:00:02", clock(activity));
        // Back finishes the activity. The following 1.5 s shows the clock and the scroll offset
        // both frozen.
        click(R.id.id_back);
        assertTrue(activity.isFinishing());
        int stopped = scrollY();
        run(1500);
        assertEquals("00:00:02", clock(activity));
        assertEquals(stopped, scrollY());
        // Removed from opened so the After hook does not destroy it a second time. The destroy
        // here must unregister the activity from the EventBus.
        opened.remove(0).pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void storedSettingsApplyOnOpenAndTheDialogChangesThemLive() {
        // These are stored before open, so the reader applies them on creation. Colour 2 shows as
        // tt3, mirror sets the scroll view's scaleY to −1, and spacing 7 gives 14 px of extra line
        // spacing, twice the stored value.
        DataUtil.setReadSize(context, 40);
        DataUtil.setReadColor(context, 2);
        DataUtil.setMirrorShow(context, true);
        DataUtil.setSpaceSize(context, 7);
        open(20);
        // On an xhdpi screen 1 sp = 2 px. Stored size 40 -> 40 / 2 + 10 = 30 sp = 60 px.
        assertEquals(60f, text().getTextSize(), 0.01f);
        assertEquals(context.getColor(R.color.tt3), text().getCurrentTextColor());
        assertEquals(-1f, activity.findViewById(R.id.id_scroll).getScaleY(), 0f);
        assertEquals(14f, text().getLineSpacingExtra(), 0f);

        // Key 109 from a keyboard opens the settings dialog, as the menu key does later in this
        // test.
        key(activity, 109, "Keyboard");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.id_color1).performClick();
        dialog.findViewById(R.id.id_mirror_switch).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekbar_text)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.seekbar_space)).setProgress(3);
        ((SeekBar) dialog.findViewById(R.id.seekbar_seed)).setProgress(50);
        idle();
        assertEquals(context.getColor(R.color.tt1), text().getCurrentTextColor());
        assertEquals(1f, activity.findViewById(R.id.id_scroll).getScaleY(), 0f);
        assertFalse(DataUtil.getMirrorShow(context));
        // Seekbar 100 gives 100 / 2 + 10 = 60 sp, which is 120 px at xhdpi. Spacing 3 gives 6 px,
        // and speed 50 is stored as given.
        assertEquals(120f, text().getTextSize(), 0.01f);
        assertEquals(6f, text().getLineSpacingExtra(), 0f);
        assertEquals(50, DataUtil.getReadSeed(context));
        drag((SwitchCompat) dialog.findViewById(R.id.id_mirror_switch)); // a drag gives no click
        // The stored mirror value follows the switch's checked state: a drag with no click still
        // stores true and flips the view back.
        assertTrue(DataUtil.getMirrorShow(context));
        assertEquals(-1f, activity.findViewById(R.id.id_scroll).getScaleY(), 0f);
        dialog.findViewById(R.id.id_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The menu key also shows a dialog. The activity's id_setting button then opens the
        // settings dialog again, with its text seekbar starting at the stored 100.
        key(activity, KeyEvent.KEYCODE_MENU, "Keyboard");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.id_setting);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(100, ((SeekBar) again.findViewById(R.id.seekbar_text)).getProgress());
    }

    @Test
    public void sizeKeysStepByTenWithin0To300AndUpDownScroll() {
        // Size 5 − 10 clamps to 0, and + 10 gives 10. From 295, + 10 clamps to 300, and − 10 then
        // gives 290.
        DataUtil.setReadSize(context, 5);
        open(200);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT, "Keyboard");
        assertEquals(0, DataUtil.getReadSize(context));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, "Keyboard");
        assertEquals(10, DataUtil.getReadSize(context));
        DataUtil.setReadSize(context, 295);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT, "Keyboard");
        assertEquals(300, DataUtil.getReadSize(context));
        // At the default density, size 300 gives 300 / 2 + 10 = 160 sp, which is 160 px.
        assertEquals(160f, text().getTextSize(), 0.01f);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT, "Keyboard");
        assertEquals(290, DataUtil.getReadSize(context));

        // Each down key scrolls 10 px and each up key scrolls back 10 px, so two downs and one up
        // leave an offset of 10.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Keyboard");
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Keyboard");
        assertEquals(20, scrollY());
        key(activity, KeyEvent.KEYCODE_DPAD_UP, "Keyboard");
        assertEquals(10, scrollY());
    }

    @Test
    public void speedKeysAndTheSpeedCeiling() throws Exception {
        // Key 100 raises the stored speed from 99 to 101, and a second press leaves it at 101.
        DataUtil.setReadSeed(context, 99);
        open(200);
        key(activity, 100, "Keyboard");
        assertEquals(101, DataUtil.getReadSeed(context));
        key(activity, 100, "Keyboard");
        assertEquals(101, DataUtil.getReadSeed(context));
        // 101 would give the timer a period of 0 (an IllegalArgumentException): play pulls it back.
        activity.findViewById(R.id.id_play).performClick();
        assertEquals(100, DataUtil.getReadSeed(context));
        // This click pauses again, so the speed keys that follow act on a paused reader.
        activity.findViewById(R.id.id_play).performClick();

        DataUtil.setReadSeed(context, 1);
        // Key 108 from the remote lowers the speed from 1 to 0, and a second press leaves it at 0.
        key(activity, 108, "MOCUTE-032S");
        assertEquals(0, DataUtil.getReadSeed(context));
        key(activity, 108, "MOCUTE-032S");
        assertEquals(0, DataUtil.getReadSeed(context));
        int before = scrollY();
        // The same key from a device not named as the remote sets the text scrolling even at speed
        // 0, and the stored speed stays 0.
        key(activity, 108, "Gamepad");
        run(500);
        assertTrue(scrollY() > before);
        assertEquals(0, DataUtil.getReadSeed(context));
    }

    @Test
    public void theEndOrTheTopInMirrorModeAndKeys103And303Reset() throws Exception {
        open(20);
        click(R.id.id_play);
        run(1500);
        assertEquals("00:00:01", clock(activity));
        click(R.id.id_play);
        // Presses down until the offset stops changing, which leaves the view at the bottom of the
        // text.
        for (int last = -1; last != scrollY(); ) {
            last = scrollY();
            key(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Keyboard");
        }
        assertTrue(scrollY() > 0);
        // Play at the end starts over: within 400 ms the clock is back at 00:00:00 and the offset
        // is 0, and the next play counts up from zero again.
        click(R.id.id_play);
        run(400);
        assertEquals("00:00:00", clock(activity));
        assertEquals(0, scrollY());
        click(R.id.id_play);
        run(1500);
        assertEquals("00:00:01", clock(activity));
        click(R.id.id_play);

        key(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Keyboard");
        // Keys 103 and 303 from a keyboard both return the scroll offset to the top.
        key(activity, 103, "Keyboard");
        assertEquals(0, scrollY());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Keyboard");
        key(activity, 303, "Keyboard");
        assertEquals(0, scrollY());

        // Mirror mode is stored before a second reader opens. That reader starts at the bottom:
        // child height minus viewport height.
        DataUtil.setMirrorShow(context, true);
        open(20);
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.id_scroll_layout);
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertEquals(bottom, scrollY());
        // In mirror mode the top is the end of the script. Play there jumps back to the bottom
        // within 400 ms.
        while (scrollY() > 0) {
            key(activity, KeyEvent.KEYCODE_DPAD_UP, "Keyboard");
        }
        click(R.id.id_play);
        run(400);
        assertEquals(bottom, scrollY());
    }

    @Test
    public void spacingSetOnTheSettingsScreenIsUsedByTheNextReader() {
        // The settings screen's play-setting button opens the same kind of settings dialog.
        // Spacing 9 stored there gives 18 px of extra line spacing in a reader opened afterwards.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.id_play_setting).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_space)).setProgress(9);
        idle();
        open(20);
        assertEquals(18f, text().getLineSpacingExtra(), 0f);
    }
}
