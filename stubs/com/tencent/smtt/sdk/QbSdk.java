// Plain stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), written for this app. The
// X5 engine cannot be had, so it is not rebuilt: initX5Environment does nothing, and the app's
// pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    /**
     * The callback is never called, unlike the X5 SDK.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Nothing to set up without the X5 engine.
    }

    public interface PreInitCallback {
    }
}
