/*
 * Opens the web page screen with title and url extras and turns it once while the page loads. It
 * then checks that the new instance shows the title and loads the url. It also checks that the
 * loading dialog closes when the page finishes and that the title bar's back button closes the
 * screen.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTest {

    @Test
    public void showsTheTitleLoadsThePageHidesTheLoadingDialogWhenLoadedAfterATurnAndBackCloses() {
        String url = "file:///android_asset/server.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Terms of service").putExtra("url", url);
        // setup runs create, start and resume, which loads the page and puts up the first loading
        // dialog.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // A turn while the page loads: Android closes the old screen's windows (Robolectric's
        // recreate does not, so the test does), and the new screen opens with its own loading dialog.
        Window oldLoading = ShadowDialog.getLatestDialog().getWindow();
        oldLoading.getWindowManager().removeViewImmediate(oldLoading.getDecorView());
        controller.recreate();
        // After recreate the controller returns the new instance, so every view is looked up on
        // it.
        WebViewActivity activity = controller.get();
        LmiotTitleBar bar = (LmiotTitleBar) activity.findViewById(R.id.id_yideng168_title_bar);
        // The title bar's second child holds the title text.
        assertEquals("Terms of service", ((TextView) bar.getChildAt(1)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The latest dialog is now the loading dialog of the new instance.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Calls onPageFinished on the client the screen set on its WebView, as a finished load
        // would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
        assertFalse(loading.isShowing());

        // The title bar's first child is the back button.
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
