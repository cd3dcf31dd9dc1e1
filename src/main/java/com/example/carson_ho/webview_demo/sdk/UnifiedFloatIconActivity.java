/*
 * Holds one floating-icon ad for Constants.IconID: initAdParams must run before loadAd, which uses
 * the ad it creates, and onAdReady shows the icon once it has loaded.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;

import com.vivo.mobilead.unified.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

public class UnifiedFloatIconActivity implements UnifiedAdListener {
    private Activity activity;
    private UnifiedVivoFloatIconAd floatIconAd;

    public UnifiedFloatIconActivity(Activity activity) {
        this.activity = activity;
    }

    public void initAdParams() {
        floatIconAd = new UnifiedVivoFloatIconAd(activity, Constants.IconID, this);
    }

    public void loadAd() {
        floatIconAd.loadAd();
    }

    @Override
    public void onAdReady() {
        floatIconAd.showAd();
    }
}
