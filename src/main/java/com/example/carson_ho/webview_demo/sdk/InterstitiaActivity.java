/*
 * Wraps one interstitial ad: initAD builds a new ad for Constants.InterstitiaID with this object
 * as listener and loads it, and onAdReady shows it as soon as it is ready.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;

import com.vivo.mobilead.unified.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

public class InterstitiaActivity implements UnifiedAdListener {
    private Activity activity;
    private UnifiedVivoInterstitialAd interstitialAd;

    public InterstitiaActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads an interstitial and shows it once it is ready.
     */
    public void initAD() {
        // Each call replaces the field, so onAdReady shows the newest ad.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, Constants.InterstitiaID, this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdReady() {
        interstitialAd.showAd();
    }
}
