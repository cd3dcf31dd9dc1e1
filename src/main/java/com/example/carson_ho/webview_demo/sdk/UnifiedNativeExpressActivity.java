/*
 * Shows a native express ad for Constants.NativeID and mirrors whether it is on screen in
 * Constants.isShowNative, which the timed ads check so native and reward don't show together. A
 * close by the app and a close by the user both end in onAdClose.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;

import com.vivo.mobilead.unified.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

public class UnifiedNativeExpressActivity implements UnifiedAdListener {
    private Activity activity;
    private UnifiedVivoNativeExpressAd nativeExpressAd;

    public UnifiedNativeExpressActivity(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        // Each call makes a new ad, and closeAD destroys only this latest one.
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, Constants.NativeID, this);
        nativeExpressAd.loadAd();
    }

    public void closeAD() {
        nativeExpressAd.destroy();
        // Called directly so an app close clears the flag and re-arms the timer just as a user
        // close does.
        onAdClose();
    }

    @Override
    public void onAdReady() {
        nativeExpressAd.showAd();
    }

    @Override
    public void onAdShow() {
        Constants.isShowNative = true;
    }

    /**
     * Closed by the app or the user: the native timer, where the labels started one, is armed
     * again.
     */
    @Override
    public void onAdClose() {
        Constants.isShowNative = false;
        if (Constants.t4 != null) {
            Constants.adManager.setTimer_t4();
        }
    }
}
