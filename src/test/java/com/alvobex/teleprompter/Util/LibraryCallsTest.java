/*
 * Tests the app's utility classes directly in Robolectric, without starting its screens.
 * ClickUtils.vibrate is checked against the two stored feedback settings, and BitmapUtil against
 * its PNG file and Base64 round trips. ColorUtil.caluate_cct is checked at and beyond its limits,
 * EditDialogUtil for its empty-input check, and DialogUtils for its two dialog placements. Each
 * test sets the state it reads, and the base class closes leftover dialogs afterwards.
 */
package com.alvobex.teleprompter.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest extends AppTest {

    @Test
    public void clickFeedbackFollowsItsTwoSettings() {
        Context context = RuntimeEnvironment.getApplication();
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets an empty media info, so a player created for the click sound can
        // be prepared in Robolectric. The create listener collects each new player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // With both settings off, vibrate neither vibrates nor creates a player.
        DataUtil.setKeyVibrate(context, false);
        DataUtil.setKeySound(context, false);
        ClickUtils.vibrate(context);
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        assertFalse(vibrator.isVibrating());
        assertTrue(players.isEmpty());

        // With both settings on, it vibrates for 50 ms and starts the first player created.
        DataUtil.setKeyVibrate(context, true);
        DataUtil.setKeySound(context, true);
        ClickUtils.vibrate(context);
        assertTrue(vibrator.isVibrating());
        assertEquals(50, vibrator.getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void bitmapsGoToPngFilesAndBase64AndBack() {
        // A 7 by 5 bitmap filled red lets the checks below compare size and pixels after each
        // round trip.
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        // saveBitmpToFile writes the name plus .png into the named folder under external storage
        // and returns the folder path, so the file is that path plus /one.png.
        String dir = BitmapUtil.saveBitmpToFile(bitmap, "shots", "one");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "shots").getAbsolutePath(), dir);
        Bitmap loaded = BitmapUtil.getLoacalBitmap(dir + "/one.png");
        assertEquals(7, loaded.getWidth());
        assertEquals(Color.RED, loaded.getPixel(3, 2));

        String base64 = BitmapUtil.convertIconToString(bitmap);
        // The Base64 text carries line breaks. convertStringToIcon decodes it even when each break
        // is replaced by %%, and stringToBitmap decodes the text as it is.
        assertTrue(base64.contains("\n"));
        Bitmap fromPercent = BitmapUtil.convertStringToIcon(base64.replace("\n", "%%"));
        assertEquals(5, fromPercent.getHeight());
        assertEquals(Color.RED, fromPercent.getPixel(0, 0));
        assertEquals(7, BitmapUtil.stringToBitmap(base64).getWidth());
    }

    @Test
    public void colourTemperatureStaysInItsRanges() {
        // Input below 1000 gives the result for 1000, and input above 40000 gives the result for
        // 40000; the other three arguments stay 1.
        assertArrayEquals(ColorUtil.caluate_cct(1000, 1, 1, 1), ColorUtil.caluate_cct(500, 1, 1, 1));
        assertArrayEquals(ColorUtil.caluate_cct(40000, 1, 1, 1), ColorUtil.caluate_cct(90000, 1, 1, 1));
        // Expected outputs at 1000, 4000 and 10000.
        assertArrayEquals(new int[]{255, 67, 0}, ColorUtil.caluate_cct(1000, 1, 1, 1));
        assertArrayEquals(new int[]{255, 205, 166}, ColorUtil.caluate_cct(4000, 1, 1, 1));
        assertArrayEquals(new int[]{201, 218, 255}, ColorUtil.caluate_cct(10000, 1, 1, 1));
    }

    @Test
    public void editDialogWarnsOnEmptyInputAndStaysOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final List<String> edited = new ArrayList<>();
        // The dialog starts with empty text; the callback collects whatever text is confirmed.
        EditDialogUtil.getInstance().edit(activity, InputType.TYPE_CLASS_TEXT, "Name", "hint", "", edited::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming empty text shows the nep string as a toast and leaves the dialog open. Once
        // text is set, confirm passes it to the callback and closes the dialog.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(activity.getString(R.string.nep), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText)).setText("Alice");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("Alice", edited.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogsOpenCentredOrAtTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both helpers show the dialog before returning; the centre one sets gravity CENTER on its
        // window and the bottom one BOTTOM.
        Dialog centre = DialogUtils.createCenterDialog(activity, R.layout.dialog_us_layout);
        Dialog bottom = DialogUtils.createBottomDialog(activity, R.layout.dialog_chose_method);
        assertTrue(centre.isShowing() && bottom.isShowing());
        assertEquals(Gravity.CENTER, centre.getWindow().getAttributes().gravity);
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
    }
}
