/*
 * Tests the start-up screen with Robolectric: the permission request, the cached or downloaded
 * welcome image, the five-second countdown to MainActivity, the skip and offline paths, and the
 * link opened by a tap on the image. Started screens are read from the application's record and
 * drained by each check, so every assertion sees only what happened since the one before. A local
 * HttpServer stands in for the image server, and awaitDownload bridges the real download thread
 * and the main looper. Tiny PNGs of different widths tell the cached image from the downloaded
 * one.
 */
package com.alvobex.teleprompter.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.teleprompter.AppTest;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.Util.DataUtil;
import com.alvobex.teleprompter.Util.HttpUtilNew;
import com.mylhyl.acp.AcpActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTest {
    /**
     * Started only by the tests that need it; stopping it after each test frees the port for the
     * next.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void grantAll() {
        // With these granted up front, the guide starts no permission screen and goes on at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static GuideActivity open() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /**
     * The screens started since the last call (activities and the application share the record),
     * without the platform's permission prompts.
     */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                // Explicit intents are named by their class, and implicit ones such as ACTION_VIEW
                // by their action.
                names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
            }
        }
        return names;
    }

    /** The user's answer in the permission screen that Acp started. */
    private static void answer(int result) {
        // Exactly one screen, the permission screen, must have started.
        assertEquals(Collections.singletonList(AcpActivity.class.getName()), started());
        // Built by hand, because Robolectric records started activities but does not launch them.
        AcpActivity acp = Robolectric.buildActivity(AcpActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(acp).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant the shadow application is updated too, so later permission checks agree
            // with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Gives the same answer for every requested permission.
        acp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private static File cached() {
        return new File(Environment.getExternalStorageDirectory(), "teleprompter/welcome.png");
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB bitmap of the given size, compressed as PNG; only its width is checked
        // later, to tell the images apart.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void cache(byte[] image) throws IOException {
        cached().getParentFile().mkdirs();
        Files.write(cached().toPath(), image);
    }

    private static int shownWidth(GuideActivity guide) {
        // The width of the bitmap the image view shows, e.g. 7 for the cached 7x3 image or 9 for
        // the downloaded 9x4 one.
        return ((BitmapDrawable) ((ImageView) guide.findViewById(R.id.id_img)).getDrawable()).getBitmap().getWidth();
    }

    /** Waits for HttpUtilNew's download thread to end, then runs what it posted to the main looper. */
    private static void awaitDownload() throws InterruptedException {
        // Waits at most 8 s of real time.
        long end = System.currentTimeMillis() + 8000;
        while (downloading() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Fails if the download thread is still alive after the limit.
        assertFalse(downloading());
        idle();
    }

    private static boolean downloading() {
        // Any live thread with a frame from HttpUtilNew, including its inner Runnable classes,
        // counts as a download in progress.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(HttpUtilNew.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void serve(final int status, final byte[] body, final List<String> queries) throws IOException {
        // The welcome_url resource must lead to this port and path, or the download tests record
        // no request.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/welcome.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Records the raw query of each request, so a test can check how many arrived and
                // what the app sent.
                queries.add(exchange.getRequestURI().getRawQuery());
                // The body is sent with any status, so a 404 also carries content, which must not
                // be stored.
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @Test
    public void afterTheGrantTheCachedImageAndAFiveSecondCountdownLeadToTheMainScreen() throws Exception {
        // A 7-pixel-wide image already on disk, so the guide has something to show without a
        // download.
        cache(png(7, 3));
        GuideActivity guide = open();
        assertEquals(guide.getString(R.string.ip_u10) + "：1.0",
                ((TextView) guide.findViewById(R.id.version)).getText().toString());
        // Without earlier grants the guide first starts the permission screen, and granting lets
        // it go on.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(7, shownWidth(guide));

        TextView skip = (TextView) guide.findViewById(R.id.skip_view);
        // Counts 5 down to 1, one second of looper time per step, with nothing started until the
        // last second has passed.
        for (int n = 5; n >= 1; n--) {
            assertEquals("Skip " + n, skip.getText().toString());
            assertEquals(Collections.emptyList(), started());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipOrNoNetworkGoesToTheMainScreenAtOnceAndOnlyOnce() {
        grantAll();
        GuideActivity guide = open();
        guide.findViewById(R.id.skip_view).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started());
        // Six more seconds pass the countdown's end; nothing new may start, so the main screen is
        // not opened a second time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Collections.emptyList(), started());

        // With no active network, the guide goes to the main screen while it is being created.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GuideActivity offline = open();
        assertTrue(offline.isFinishing());
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Collections.emptyList(), started());
    }

    @Test
    public void leavingDuringTheCountdownOpensNothingLater() {
        grantAll();
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Nothing starts after destroy, even though the countdown would have reached zero.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Collections.emptyList(), started());
    }

    @Test
    public void theWelcomeImageIsDownloadedFromTheConfiguredAddressStoredAndShown() throws Exception {
        byte[] image = png(9, 4);
        // Synchronized because the server thread adds to it while the test thread reads it.
        List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        serve(200, image, queries);
        grantAll();
        GuideActivity guide = open();
        awaitDownload();
        Display display = guide.getWindowManager().getDefaultDisplay();
        // The query has four fields; width and height come from the default display, and the other
        // two hold the values the app sends here.
        assertEquals(Collections.singletonList("appCode=4&systemLanguage=2&width=" + display.getWidth()
                + "&height=" + display.getHeight()), queries);
        // The file on disk must hold exactly the served bytes, and the view shows the new 9-wide
        // image.
        assertArrayEquals(image, Files.readAllBytes(cached().toPath()));
        assertEquals(9, shownWidth(guide));
    }

    @Test
    public void aFailedDownloadLeavesTheCachedImageUntouched() throws Exception {
        byte[] old = png(7, 3);
        cache(old);
        grantAll();
        // No server is running yet, so the connection fails and the cached file must stay as it
        // was.
        GuideActivity noServer = open();
        awaitDownload();
        assertArrayEquals(old, Files.readAllBytes(cached().toPath()));
        assertEquals(7, shownWidth(noServer));

        List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        serve(404, "not here".getBytes("UTF-8"), queries);
        GuideActivity notFound = open();
        awaitDownload();
        // One request reached the server and got a 404, and the old file survives.
        assertEquals(1, queries.size());
        assertArrayEquals(old, Files.readAllBytes(cached().toPath()));
        assertEquals(7, shownWidth(notFound));
    }

    @Test
    public void aTapOnTheImageOpensTheStoredLinkOnlyWhenThereIsOne() {
        grantAll();
        GuideActivity guide = open();
        guide.findViewById(R.id.id_img).performClick();
        // With no stored link, a tap starts nothing.
        assertEquals(Collections.emptyList(), started());

        // Stores a link through DataUtil; the next tap must open it with ACTION_VIEW.
        DataUtil.setFileNote(guide, "https://example.com/offer");
        guide.findViewById(R.id.id_img).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/offer"), view.getData());
    }

    @Test
    public void refusedPermissionsGoToTheMainScreen() {
        GuideActivity guide = open();
        // Refused permissions start nothing yet; an alert dialog comes first.
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(Collections.emptyList(), started());
        // The dialog's negative button leads to the main screen and closes the guide.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Collections.singletonList(MainActivity.class.getName()), started());
        assertTrue(guide.isFinishing());
    }
}
