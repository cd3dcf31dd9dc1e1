package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class MainApplication extends Application {
    public static Application application;
    public static Activity activity;
    public static boolean debug;
    /**
     * True once X5's view init has finished, whatever its result: without an X5 core the app goes
     * on with the system WebView. The splash waits for it.
     */
    public static volatile boolean x5Load;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Only the view callback matters here; the core callback does nothing.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            // Runs for both results. isX5 is only logged, so x5Load never tells which WebView is
            // in use.
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.e("X5", "onViewInitFinished: " + isX5);
                x5Load = true;
            }
        });
    }
}
