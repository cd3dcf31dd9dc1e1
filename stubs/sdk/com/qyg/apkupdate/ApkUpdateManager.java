package com.qyg.apkupdate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Replacement for the APK update library, which is not served. No update server is here, so there
 * is never a newer version: the check reads the installed versionName and lets the app go on.
 */
public class ApkUpdateManager {
    private static ApkUpdateManager instance;

    public static synchronized ApkUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApkUpdateManager();
        }
        return instance;
    }

    public void checkUpdate(final Context context, Activity activity, final boolean debug, final ApkUpdateListener listener) {
        new Thread() {
            @Override
            public void run() {
                String versionName = "";
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    Log.e("ApkUpdate", "no package info", e);
                }
                Log.i("ApkUpdate", "installed " + versionName + ", no newer version");
                listener.showNextActivity(versionName);
            }
        }.start();
    }
}
