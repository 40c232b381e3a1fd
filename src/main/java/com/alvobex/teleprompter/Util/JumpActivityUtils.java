package com.alvobex.teleprompter.Util;

import android.app.Activity;
import android.content.Intent;

public class JumpActivityUtils {
    /**
     * Starts the given screen; isFinish also closes the calling one.
     */
    public static void JumpToActivity(Activity activity, Class<?> cls, boolean isFinish) {
        activity.startActivity(new Intent(activity, cls));
        // finish() comes after startActivity, so the new screen is started before this one closes.
        if (isFinish) {
            activity.finish();
        }
    }
}
