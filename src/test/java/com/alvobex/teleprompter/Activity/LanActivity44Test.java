/*
 * Drives the PDF reader activity under Robolectric. Each test writes a four-page PDF into a
 * temporary folder and starts the activity with that file's path in the "path" extra. It then
 * clicks views or sends key events that carry an input-device name. Page turns are checked through
 * pageNumber, and zoom steps through both the stored page size and the activity's zoom. The menu
 * key's settings dialog is checked through the stored values and the PDF view's scaleY. The shared
 * key helper idles the looper after dispatching, so each assertion sees the state after the
 * handler ran.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.alvobex.teleprompter.Activity.LanActivityTest.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The PDF view is a stand-in that keeps page and zoom; the reader's pageNumber and zoom follow it. */
@RunWith(RobolectricTestRunner.class)
public class LanActivity44Test extends AppTest {
    /**
     * Device name that the remote-only key branches match on; the same key codes from a device
     * named "Keyboard" take other paths.
     */
    private static final String REMOTE = "MOCUTE-032S";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<LanActivity44> controller;
    private LanActivity44 activity;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Four pages let the page tests reach index 3. setup() runs create, start and resume, and
     * idle() drains posted work before any assertion reads pageNumber or zoom.
     */
    private void open() throws Exception {
        File pdf = folder.newFile("four.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 4; i++) {
                document.addPage(new PDPage());
            }
            document.save(pdf);
        }
        Intent intent = new Intent(context, LanActivity44.class).putExtra("path", pdf.getAbsolutePath());
        controller = Robolectric.buildActivity(LanActivity44.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Asserts right after the key, so pressing a key at page 0 and still reading 0 shows the lower
     * bound holds.
     */
    private void press(int keyCode, int page) {
        key(activity, keyCode, REMOTE);
        assertEquals(page, (int) activity.pageNumber);
    }

    /** Zoom step keys: the stored step and the view's zoom (1 + step / 10). */
    private void zoomKey(int keyCode, int step) {
        key(activity, keyCode, REMOTE);
        assertEquals(step, DataUtil.getPageSize(context));
        // Example: step 3 gives 1 + 3 × 0.1 = 1.3, which is the zoom the first test expects on
        // open.
        assertEquals(1f + step * 0.1f, activity.zoom, 0.001f);
    }

    @Test
    public void opensThePdfAndPlayVolumeUpOrATapTurnThePage() throws Exception {
        // Stored before open so the activity reads step 3 while it is being created, which gives
        // the 1.3 zoom asserted below.
        DataUtil.setPageSize(context, 3);
        open();
        assertEquals(0, (int) activity.pageNumber);
        assertEquals(1.3f, activity.zoom, 0.001f);
        activity.findViewById(R.id.id_play).performClick();
        assertEquals(1, (int) activity.pageNumber);
        // Volume up turns the page even from a device that is not the remote, unlike the down key
        // at the end of the next test.
        key(activity, KeyEvent.KEYCODE_VOLUME_UP, "Keyboard");
        assertEquals(2, (int) activity.pageNumber);
        activity.findViewById(R.id.id_mainss_layout).performClick();
        assertEquals(3, (int) activity.pageNumber);
        // Checks that tearing the activity down unregisters it from the EventBus default instance.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void remotePagesUpDownAndBackToTheFirst() throws Exception {
        open();
        press(KeyEvent.KEYCODE_DPAD_DOWN, 1);
        press(KeyEvent.KEYCODE_BUTTON_A, 2);
        press(KeyEvent.KEYCODE_DPAD_UP, 1);
        // Key 303 returns to the first page. Pressing up at page 0 then stays at 0.
        press(303, 0);
        press(KeyEvent.KEYCODE_DPAD_UP, 0);
        press(KeyEvent.KEYCODE_BUTTON_X, 1);
        // An unknown key code from the remote also goes back to page 0, here from page 1.
        press(KeyEvent.KEYCODE_UNKNOWN, 0);
        // Another device's down key is not a page key.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Keyboard");
        assertEquals(0, (int) activity.pageNumber);
    }

    @Test
    public void remoteZoomStepIsStoredAndClampedTo0Through10() throws Exception {
        // Starting at 1, left and start step down to 0 and then stay there, while Y steps up.
        // After the stored value is set to 9, right and Y reach 10 and stay there, and start steps
        // back to 9.
        DataUtil.setPageSize(context, 1);
        open();
        zoomKey(KeyEvent.KEYCODE_DPAD_LEFT, 0);
        zoomKey(KeyEvent.KEYCODE_BUTTON_START, 0);
        zoomKey(KeyEvent.KEYCODE_DPAD_LEFT, 0);
        zoomKey(KeyEvent.KEYCODE_BUTTON_Y, 1);
        // Changed in storage in the middle of the test. The next key steps from 9 to 10, so each
        // key reads the stored step and not a value kept from open.
        DataUtil.setPageSize(context, 9);
        zoomKey(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        zoomKey(KeyEvent.KEYCODE_BUTTON_Y, 10);
        zoomKey(KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        zoomKey(KeyEvent.KEYCODE_BUTTON_START, 9);
    }

    @Test
    public void remoteMenuOpensTheSettingsWhichStoreAndMirrorLive() throws Exception {
        open();
        key(activity, KeyEvent.KEYCODE_MENU, REMOTE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((SeekBar) dialog.findViewById(R.id.seekbar_seed)).setProgress(40);
        ((SeekBar) dialog.findViewById(R.id.seekbar_text)).setProgress(7);
        dialog.findViewById(R.id.id_color2).performClick();
        dialog.findViewById(R.id.id_mirror_switch).performClick();
        idle();
        assertEquals(40, DataUtil.getReadSeed(context));
        assertEquals(7, DataUtil.getPageSize(context));
        // A text seekbar value of 7 is stored as page size 7, and the zoom follows at once: 1 + 7
        // × 0.1 = 1.7.
        assertEquals(1.7f, activity.zoom, 0.001f);
        // Picking the second colour stores colour index 1.
        assertEquals(1, DataUtil.getReadColor(context));
        assertTrue(DataUtil.getMirrorShow(context));
        // With mirror on, the PDF view is flipped vertically through scaleY −1.
        assertEquals(-1f, activity.findViewById(R.id.pdfView).getScaleY(), 0f);

        // The remote's select key toggles the dialog. The first press hides it, and the second
        // press shows a dialog again.
        key(activity, KeyEvent.KEYCODE_BUTTON_SELECT, REMOTE);
        assertFalse(dialog.isShowing());
        key(activity, KeyEvent.KEYCODE_BUTTON_SELECT, REMOTE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
