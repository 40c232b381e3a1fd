/*
 * Drives the settings screen through Robolectric the way a user reaches and uses it. setUp opens
 * the screen from the main screen's menu. Each test then taps rows, switches and dialogs, and
 * checks both the views and the values stored through DataUtil. The tap and drag helpers idle the
 * main looper after each gesture, so posted work has run before the asserts. The main screen is
 * kept in the field main so the exit test can check that it finishes too.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTest {
    private MainActivity main;
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    /** Opens the settings as a user does: the main screen's title-bar menu button. */
    @Before
    public void setUp() {
        // Stores the permission flag that a grant on the splash screen stores, so the main screen
        // is built in that state.
        DataUtil.setPermission(RuntimeEnvironment.getApplication(), true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((LmiotTitleBar) main.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        // Pops the intent that the menu click recorded. Asserting its target shows the settings
        // screen is reached from the menu, not built directly.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // Building from that same intent hands the settings screen whatever extras the main screen
        // put on it.
        controller = Robolectric.buildActivity(SettingActivity.class, next).setup();
        activity = controller.get();
    }

    /**
     * Idles after the click so handlers, toasts and dialogs posted by the click have run before
     * the caller asserts.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Drags the switch's thumb to the other end: the switch turns over, and no click comes. */
    static void drag(SwitchCompat view) {
        boolean on = view.isChecked();
        // Starts on the thumb, which sits at 80% of the width when checked and 20% when not; with
        // a width of 100 that is x 80 or x 20.
        float from = view.getWidth() * (on ? 0.8f : 0.2f);
        // Ends past the far edge, at -100 or 200 for a width of 100, so the thumb crosses the
        // middle and settles on the other side.
        float to = on ? -view.getWidth() : 2 * view.getWidth();
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // The halfway move, at -10 or 110 for a width of 100, gives the switch a move in progress
        // before the final move and the release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, to, y, 0));
        idle();
        // Fails the test if the drag did not flip the switch, so callers can rely on the new
        // state.
        assertEquals(!on, view.isChecked());
    }

    /**
     * Pops the next start recorded by the settings screen; each call consumes one intent, and the
     * returned intent lets tests read its extras.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void switchesAndTheirRowsStoreTheSettingAndResumeReloadsIt() {
        SwitchCompat vibrate = (SwitchCompat) activity.findViewById(R.id.id_vibrary_switch);
        SwitchCompat sound = (SwitchCompat) activity.findViewById(R.id.id_voice_switch);
        assertTrue(vibrate.isChecked());
        assertTrue(sound.isChecked());
        // Tapping the whole row flips its switch and stores the new value.
        tap(R.id.id_vibrary_layout);
        assertFalse(vibrate.isChecked());
        assertFalse(DataUtil.getKeyVibrate(activity));
        // A click on the switch itself stores as well. The drag below flips it with no click, so
        // it checks that storing does not depend on a click.
        tap(R.id.id_vibrary_switch);
        assertTrue(DataUtil.getKeyVibrate(activity));
        drag(vibrate);
        assertFalse(DataUtil.getKeyVibrate(activity));
        tap(R.id.id_voice_layout);
        assertFalse(sound.isChecked());
        assertFalse(DataUtil.getKeySound(activity));
        tap(R.id.id_voice_switch);
        assertTrue(DataUtil.getKeySound(activity));

        // Changes the stored values while the screen is paused. After resume the switches show
        // them, so the screen reads the settings again on resume, not only at creation.
        controller.pause();
        DataUtil.setKeyVibrate(activity, false);
        DataUtil.setKeySound(activity, false);
        controller.resume();
        assertFalse(vibrate.isChecked());
        assertFalse(sound.isChecked());
    }

    @Test
    public void readingSettingsDialogStoresEachControlAndReopensWithThem() {
        // The reading-settings dialog starts on the first colour.
        tap(R.id.id_play_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.id_color1)).isChecked());
        // Each control stores as soon as it changes, with no confirm step. The third colour is
        // stored as 2, and the seek bar progress values are stored unchanged.
        dialog.findViewById(R.id.id_color3).performClick();
        dialog.findViewById(R.id.id_mirror_switch).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekbar_text)).setProgress(120);
        ((SeekBar) dialog.findViewById(R.id.seekbar_seed)).setProgress(40);
        ((SeekBar) dialog.findViewById(R.id.seekbar_space)).setProgress(12);
        assertEquals(2, DataUtil.getReadColor(activity));
        assertTrue(DataUtil.getMirrorShow(activity));
        assertEquals(120, DataUtil.getReadSize(activity));
        assertEquals(40, DataUtil.getReadSeed(activity));
        assertEquals(12, DataUtil.getSpaceSize(activity));
        // Cancel only closes the dialog; the values stored above stay.
        dialog.findViewById(R.id.id_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Reopening shows the stored values, so the dialog is filled from storage on each open.
        tap(R.id.id_play_setting);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) again.findViewById(R.id.id_color3)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.id_color1)).isChecked());
        assertEquals(120, ((SeekBar) again.findViewById(R.id.seekbar_text)).getProgress());
        assertEquals(40, ((SeekBar) again.findViewById(R.id.seekbar_seed)).getProgress());
        assertEquals(12, ((SeekBar) again.findViewById(R.id.seekbar_space)).getProgress());
        SwitchCompat mirror = (SwitchCompat) again.findViewById(R.id.id_mirror_switch);
        assertTrue(mirror.isChecked());
        // In the reopened dialog the mirror switch still stores on a click and on a drag, each
        // flipping the stored value.
        mirror.performClick();
        assertFalse(DataUtil.getMirrorShow(activity));
        drag(mirror);
        assertTrue(DataUtil.getMirrorShow(activity));
    }

    @Test
    public void versionUpdateAboutAndFeedbackRowsAndNoPolicyRowsOutsideChinese() {
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.id_version)).getText().toString());
        // Outside Chinese both the privacy and the terms rows are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_private_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_server_layout).getVisibility());

        tap(R.id.id_update);
        assertEquals(activity.getString(R.string.new_version), ShadowToast.getTextOfLatestToast());

        tap(R.id.id_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds the inflated layout as its first child; that layout's
        // second child is the text view checked below.
        ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());
        // The confirm button closes the about dialog.
        about.findViewById(R.id.tv_sure).performClick();
        assertFalse(about.isShowing());

        tap(R.id.id_feedback);
        nextStarted(FeedBackActivity.class);
    }

    @Test
    @Config(qualifiers = "zh")
    public void inChineseThePrivacyAndTermsRowsOpenTheBundledPages() {
        // The zh qualifier runs this test with Chinese resources, which makes both rows visible.
        // Each row opens the web page screen with a title and a bundled asset page in its extras.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_private_layout).getVisibility());
        tap(R.id.id_private_layout);
        Intent privacy = nextStarted(WebViewActivity.class);
        assertEquals(activity.getString(R.string.sw002), privacy.getStringExtra("title"));
        assertEquals("file:///android_asset/private.html", privacy.getStringExtra("url"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_server_layout).getVisibility());
        tap(R.id.id_server_layout);
        Intent terms = nextStarted(WebViewActivity.class);
        assertEquals(activity.getString(R.string.sw001), terms.getStringExtra("title"));
        assertEquals("file:///android_asset/server.html", terms.getStringExtra("url"));
    }

    @Test
    public void exitClosesEveryOpenScreen() {
        assertFalse(main.isFinishing());
        // Exit finishes the main screen as well as the settings screen, not only the screen on
        // top.
        tap(R.id.id_exit);
        assertTrue(main.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
