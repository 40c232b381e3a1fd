package com.alvobex.teleprompter.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvobex.teleprompter.App.MyApp;

/**
 * Base of every screen: each one is known to MyApp from creation to destruction.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed after super.onDestroy, so MyApp.exit()
        // reaches every screen still alive.
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }
}
