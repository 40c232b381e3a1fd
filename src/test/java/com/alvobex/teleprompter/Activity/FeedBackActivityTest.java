/*
 * Checks the feedback screen with Robolectric. Sending a typed message must start a chooser that
 * wraps a plain-text share intent and must close the screen. An empty message must only toast a
 * warning, start nothing and keep the screen open until the title bar's back item is pressed.
 */
package com.alvobex.teleprompter.Activity;

import android.content.Intent;
import android.widget.EditText;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppTest {
    private FeedBackActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private void send(String message) {
        ((EditText) activity.findViewById(R.id.id_feedback_edit)).setText(message);
        activity.findViewById(R.id.id_send).performClick();
        idle();
    }

    @Test
    public void theMessageIsHandedToAMailOrShareAppAndTheScreenCloses() {
        send("Scrolling is too fast");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Scrolling is too fast", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyMessageWarnsAndStaysAndBackCloses() {
        send("");
        assertEquals(activity.getString(R.string.nep), ShadowToast.getTextOfLatestToast());
        // Null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        ((LmiotTitleBar) activity.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
