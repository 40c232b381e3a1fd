package com.alvobex.teleprompter;

import android.app.Dialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the UI tests. The app keeps a few process-wide singletons (EventBus, the dialog helper),
 * which outlive a test in Robolectric: each test closes its dialogs and drops its subscribers.
 */
public abstract class AppTest {

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void closeWhatTheTestOpened() throws Exception {
        // Shown dialogs include ones already closed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // EventBus gives no public list of subscribers, so this reads its private map. If that
        // field is renamed, this throws NoSuchFieldException.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The keys are copied first because unregister removes them from this same map while it is
        // being iterated.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        idle();
    }
}
