package com.qyg.apkupdate;

/** Part of the update library's replacement (see ApkUpdateManager). */
public interface ApkUpdateListener {
    void showNextActivity(String apkVersionName);
}
