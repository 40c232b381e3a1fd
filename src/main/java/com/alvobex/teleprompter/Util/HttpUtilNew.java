/*
 * Downloads the welcome image on a new thread for each call and hands the outcome back to the main
 * thread through a Handler. The address is a string resource plus a query the caller builds, and
 * the old file is overwritten only after an HTTP 200 answer. The listener gets true with an empty
 * message on success; on failure it gets false with "HTTP" and the status code, or the text of the
 * exception.
 */
package com.alvobex.teleprompter.Util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alvobex.teleprompter.App.MyApp;
import com.alvobex.teleprompter.R;
import com.alvobex.teleprompter.inteface.OnBasicListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtilNew {
    private static final HttpUtilNew ourInstance = new HttpUtilNew();

    public static HttpUtilNew getInstance() {
        return ourInstance;
    }

    private HttpUtilNew() {
    }

    /**
     * 下载欢迎页图片 to teleprompter/welcome.png on external storage, on a background thread; the
     * result comes back on the main thread.
     */
    public void downImageFile(final OnBasicListener onBasicListener, final String param) {
        // param goes after the '?' exactly as given, so the caller must pass an already encoded
        // query such as a=1&b=2.
        final String url = MyApp.getContext().getString(R.string.welcome_url) + "?" + param;
        // Bound to the main looper, so the listener runs on the main thread whichever thread
        // called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                String msg;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Five-second limits on connecting and on each read, so a silent server ends
                    // in an exception instead of a thread that hangs.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        File dir = new File(Environment.getExternalStorageDirectory(), "teleprompter");
                        dir.mkdirs();
                        InputStream in = connection.getInputStream();
                        // The file is opened, and so truncated, only after a 200 has arrived, so a
                        // failed connection or any other status leaves the old image as it was.
                        OutputStream out = new FileOutputStream(new File(dir, "welcome.png"));
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                        out.close();
                        in.close();
                        isSuccess = true;
                        msg = "";
                    } else {
                        msg = "HTTP " + code;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    msg = e.toString();
                }
                final boolean result = isSuccess;
                final String message = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onBasicListener != null) {
                            onBasicListener.result(result, message);
                        }
                    }
                });
            }
        }).start();
    }
}
