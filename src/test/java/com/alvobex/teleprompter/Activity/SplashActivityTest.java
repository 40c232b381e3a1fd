/*
 * Starts the splash screen from the launcher intent, lets its delay pass, and answers the
 * permission request it starts through AcpActivity. It then checks that the main screen opens on
 * either answer and that only a grant stores the permission flag. startAndAnswer does the shared
 * steps. assertMainScreenOpened pops the next started intent and checks that the splash finishes.
 */
package com.alvobex.teleprompter.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.Util.DataUtil;
import com.mylhyl.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    /** Opens the launcher's splash, waits its second, and answers the permission request. */
    private SplashActivity startAndAnswer(int answer) {
        // Resolving the launcher intent from the package manager checks that the manifest makes
        // the splash the launch screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Back is consumed during the splash: onKeyDown returns true and the screen keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // After 900 ms nothing has started, and after 1100 ms the permission request has, so the
        // splash's delay lies between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(AcpActivity.class.getName(), ask.getComponent().getClassName());
        // Setting up AcpActivity makes it request the permissions; the shadow keeps the last
        // request so the test can answer it.
        Activity acp = Robolectric.buildActivity(AcpActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(acp).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // On a grant the shadow application also holds the permissions, so later permission
            // checks agree with the results passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivers the same answer for every requested permission, then idles so the splash reacts
        // to it.
        acp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return splash;
    }

    private static void assertMainScreenOpened(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantStoresTheFlagAndOpensTheMainScreen() {
        SplashActivity splash = startAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertTrue(DataUtil.getPermission(splash));
        assertMainScreenOpened(splash);
    }

    @Test
    public void refusalStillOpensTheMainScreenWithoutTheFlag() {
        SplashActivity splash = startAndAnswer(PackageManager.PERMISSION_DENIED);
        // A refusal puts up an alert dialog; pressing its negative button still leads on to the
        // main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(DataUtil.getPermission(splash));
        assertMainScreenOpened(splash);
    }
}
