package com.alvobex.teleprompter.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the running instance and every open activity, so exit() can close them
 * all.
 */
public class MyApp extends Application {
    private static MyApp mMyApp;
    private List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once when the process starts; before that getInstance returns null and getContext
        // throws.
        mMyApp = this;
    }

    public static Context getContext() {
        return mMyApp.getApplicationContext();
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    public void addActivity(Activity activity) {
        // A screen added twice is listed twice; remove drops one entry per call.
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removing an activity that is not listed changes nothing.
        mActivityList.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void exit() {
        // A copy is walked, because each finished activity removes itself from the list.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }

    /**
     * 初始化SDK
     */
    public static void intSDK() {
        QbSdk.initX5Environment(getContext(), null);
    }
}
