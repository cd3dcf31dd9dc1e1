package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;

import com.vivo.mobilead.unified.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

public class UnifiedBannerActivity implements UnifiedAdListener {
    private Activity activity;
    private UnifiedVivoBannerAd bannerAd;

    public UnifiedBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void initAdParams() {
        loadAd();
    }

    /**
     * Replaces any banner on screen with a new one for Constants.BannerID, shown once loaded. On
     * the UI thread, since ADManager's timers call this from their own.
     */
    public void loadAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old banner is destroyed before the new one is made, so this class keeps at
                // most one on screen.
                closeBanner();
                bannerAd = new UnifiedVivoBannerAd(activity, Constants.BannerID, UnifiedBannerActivity.this);
                bannerAd.loadAd();
            }
        });
    }

    public void closeBanner() {
        // Nothing to destroy before the first load.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onAdReady() {
        // Shows the banner made last, since loadAd replaces bannerAd.
        bannerAd.showAd();
    }

    /**
     * The user closed it: it comes back after tpjg seconds.
     */
    @Override
    public void onAdClose() {
        Constants.adManager.setTimer_t7();
    }
}
