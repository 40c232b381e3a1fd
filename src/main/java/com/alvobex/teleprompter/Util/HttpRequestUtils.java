/*
 * Reports whether the device has an active network that is connected.
 */
package com.alvobex.teleprompter.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpRequestUtils {
    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
