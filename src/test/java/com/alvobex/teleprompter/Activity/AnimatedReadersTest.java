/*
 * Drives the two animated readers through Robolectric. Each test opens a reader on a script set
 * through DataUtil, presses Play, and moves time on to check the clock text and the vertical
 * translation of the text. run and clock are shared with LanActivityTest, while animate advances
 * only the main looper. Every opened controller is recorded so teardown can close it, and settings
 * that one loop changes are set back before the next reader opens.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.alvobex.teleprompter.Activity.LanActivityTest.clock;
import static com.alvobex.teleprompter.Activity.LanActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LanActivity22 and LanActivity33: the clock runs on a Timer (real time), the text on an animator (looper clock). */
@RunWith(RobolectricTestRunner.class)
public class AnimatedReadersTest extends AppTest {
    /**
     * Controllers still to be torn down after the test; a test that destroys its own reader
     * removes it from here first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Frames then come only as the looper clock advances (idleFor), not all at once on idle(). */
    @Before
    public void framesFollowTheLooperClock() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void destroyReaders() {
        for (ActivityController<?> controller : opened) {
            // Walks each reader down the lifecycle in order, so none is left open for the next
            // test.
            controller.pause().stop().destroy();
        }
    }

    private Activity open(Class<? extends Activity> type) {
        return open(type, "Good evening");
    }

    private Activity open(Class<? extends Activity> type, String detail) {
        // The reader takes its title and script from these static fields, so they are set before
        // the activity is built.
        DataUtil.nowTitle = "Speech";
        DataUtil.nowDetail = detail;
        // setup() runs create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        animate(100); // the first frames lay the screen out
        return controller.get();
    }

    /** A click on id_play through ButterKnife's @OnClick (which ignores a second click until the looper runs). */
    private static void play(Activity reader) {
        reader.findViewById(R.id.id_play).performClick();
        animate(20);
    }

    private static void animate(long millis) {
        // Runs every looper task and animation frame due within the given span of looper time; the
        // wall clock does not move.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playPauseResumeAndTheEndResetInBothAnimatedReaders() throws Exception {
        // Both readers must behave alike, so every step runs once for each class.
        for (Class<? extends Activity> type : Arrays.asList(LanActivity22.class, LanActivity33.class)) {
            Activity reader = open(type);
            View text = reader.findViewById(R.id.id_scroll);
            assertEquals("Good evening", ((TextView) reader.findViewById(R.id.id_text)).getText().toString());

            play(reader);
            // 1.5 s of real time carries the one-second clock past a single tick, so it reads
            // 00:00:01.
            run(1500);
            assertEquals(type.getSimpleName(), "00:00:01", clock(reader));
            float moved = text.getTranslationY();
            // The text scrolls up, so a running pass makes translationY negative.
            assertTrue(moved < 0);

            play(reader);
            run(1500);
            assertEquals("00:00:01", clock(reader));
            assertEquals(moved, text.getTranslationY(), 0f);

            play(reader);
            run(1500);
            assertEquals("00:00:02", clock(reader));
            // Resumed where it stopped: the clock is a second on and the text is further up.
            assertTrue(text.getTranslationY() < moved);

            // Live speed and mirror changes restart the pass from 0; the clock and Play/Pause go on.
            reader.findViewById(R.id.id_setting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((SeekBar) dialog.findViewById(R.id.seekbar_seed)).setProgress(50);
            // A live speed change restarts the pass from 0, so one frame later the text sits lower
            // (greater) than the old offset.
            animate(20);
            assertTrue(text.getTranslationY() > moved);
            run(1500);
            assertTrue(clock(reader).compareTo("00:00:02") > 0);
            assertTrue(text.getTranslationY() < 0);
            String shown = clock(reader);
            dialog.findViewById(R.id.id_mirror_switch).performClick();
            run(1500);
            assertTrue(clock(reader).compareTo(shown) > 0);
            // Mirrored, the pass runs the other way and translationY turns positive.
            assertTrue(text.getTranslationY() > 0);

            play(reader);
            shown = clock(reader);
            dialog.findViewById(R.id.id_mirror_switch).performClick(); // while paused: back to 0, still paused
            run(1500);
            assertEquals(shown, clock(reader));
            assertEquals(0f, text.getTranslationY(), 0f);
            play(reader);
            run(1500);
            assertTrue(clock(reader).compareTo(shown) > 0);
            assertTrue(text.getTranslationY() < 0);

            // Enough looper time for the pass to reach its end, which resets both the clock and
            // the text position.
            animate(90000);
            assertEquals("00:00:00", clock(reader));
            assertEquals(0f, text.getTranslationY(), 0f);

            dialog.findViewById(R.id.id_color2).performClick();
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.tt2),
                    ((TextView) reader.findViewById(R.id.id_text)).getCurrentTextColor());
            DataUtil.setReadColor(RuntimeEnvironment.getApplication(), 0); // so the next reader's clicks are changes
            // The speed is set back too, so the next reader's setProgress(50) is also a change.
            DataUtil.setReadSeed(RuntimeEnvironment.getApplication(), 5);
        }
    }

    @Test
    public void aPassCarriesTextTallerThanWidePastTheTop() {
        DataUtil.setReadSeed(RuntimeEnvironment.getApplication(), 100); // a 6 s pass
        StringBuilder lines = new StringBuilder("line 0");
        for (int i = 1; i < 100; i++) {
            lines.append("\nline ").append(i);
        }
        for (Class<? extends Activity> type : Arrays.asList(LanActivity22.class, LanActivity33.class)) {
            View text = open(type, lines.toString()).findViewById(R.id.id_scroll);
            // A hundred lines make the text view more than twice as tall as it is wide, which is
            // the case under test.
            assertTrue(text.getHeight() > 2 * text.getWidth());
            play((Activity) text.getContext());
            // At 5.7 s of a 6 s pass, the text must have travelled over 90% of its own height, not
            // just about one screen.
            animate(5700);
            assertTrue(type.getSimpleName(), -text.getTranslationY() > 0.9f * text.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizeIsScaledOnceOnADenseScreen() {
        DataUtil.setReadSize(RuntimeEnvironment.getApplication(), 50); // 50 / 5 = 10: title 25 sp, text 20 sp
        Activity reader = open(LanActivity33.class);
        // On xhdpi (density 2) the sizes come out in pixels doubled exactly once: 25 sp gives 50
        // px and 20 sp gives 40 px.
        assertEquals(50f, ((TextView) reader.findViewById(R.id.t_title)).getTextSize(), 0.01f);
        assertEquals(40f, ((TextView) reader.findViewById(R.id.id_text)).getTextSize(), 0.01f);
    }

    @Test
    public void leavingTheScreenEndsThePassAndClosingItLeavesTheBus() {
        for (Class<? extends Activity> type : Arrays.asList(LanActivity22.class, LanActivity33.class)) {
            Activity reader = open(type);
            // Removed from the list because this test destroys the reader itself.
            ActivityController<?> controller = opened.remove(opened.size() - 1);
            View text = reader.findViewById(R.id.id_scroll);
            play(reader);
            animate(1000);
            assertTrue(text.getTranslationY() < 0);
            controller.pause().stop();
            animate(1000);
            // Leaving the screen ends the pass, and the text is back at 0.
            assertEquals(type.getSimpleName(), 0f, text.getTranslationY(), 0f);
            controller.start().resume();
            animate(1000);
            // Coming back does not resume the pass: the text stays at 0 and the clock is reset.
            assertEquals(0f, text.getTranslationY(), 0f);
            assertEquals("00:00:00", clock(reader));

            play(reader); // a new pass from the top, which one press pauses
            animate(1000);
            play(reader);
            float paused = text.getTranslationY();
            assertTrue(paused < 0);
            animate(1000);
            assertEquals(paused, text.getTranslationY(), 0f);

            controller.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(reader));
        }
    }
}
