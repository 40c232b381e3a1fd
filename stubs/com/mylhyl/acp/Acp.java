// Replacement for the com.mylhyl.acp permission library, written for this app: checks the
// permissions and calls onGranted() at once when all are held (always below API 23). Otherwise it
// keeps the options and listener and starts AcpActivity, which asks the user and reports back.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class Acp {
    private static Acp sInstance;

    private Context mContext;
    private AcpOptions mOptions;
    private AcpListener mListener;

    private Acp() {
    }

    public static synchronized Acp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Acp();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        if (allGranted(mContext, options.getPermissions())) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        mOptions = options;
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static Acp getPending() {
        return sInstance;
    }

    AcpOptions getOptions() {
        return mOptions;
    }

    AcpListener getListener() {
        return mListener;
    }

    // Forgets a finished request, and the context, so no activity is kept alive. A newer request
    // made in the meantime is left alone.
    void clear(AcpListener listener) {
        if (mListener == listener) {
            mOptions = null;
            mListener = null;
            mContext = null;
        }
    }
}
