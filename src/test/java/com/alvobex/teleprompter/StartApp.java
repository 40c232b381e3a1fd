/*
 * open builds each screen from its intent with a full setup. start then loops over the starts that
 * the application records, answering a permission request or opening the started screen. It idles
 * after each step so whatever that step posts can trigger the next one. The loop ends when no
 * start is queued, and the view tree of the screen opened last is printed.
 */
package com.alvobex.teleprompter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app in Robolectric as Android would, from the manifest's launcher intent,
 * answers the storage permission request with Allow, and prints each screen that opens with the
 * texts it shows. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        // Two seconds of looper time let the splash's delayed step run before the loop reads any
        // start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        // Reading from the application's shadow catches starts from any screen, and each call
        // removes one intent.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent with no component is treated as a permission request and answered for the
            // screen opened last.
            if (next.getComponent() == null) {
                // The platform's permission dialog: the user taps Allow.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("Permission request: Allow");
                // Grants in the shadow application first, so permission checks made while handling
                // the result agree with it.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            } else {
                // The opened screen becomes the one that later requests are answered for and the
                // one printed at the end.
                activity = open(next);
            }
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("On screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opening " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void print(View view) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Adapter views are printed from their adapter, one fresh row view per item, not from
        // their laid-out children, so rows the layout has not built are included too.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
