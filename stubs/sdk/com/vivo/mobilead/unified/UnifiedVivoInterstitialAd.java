package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

/** Part of the vivo ad SDK stand-in: the interstitial ad (see BaseAd). */
public class UnifiedVivoInterstitialAd extends BaseAd {
    public UnifiedVivoInterstitialAd(Activity activity, String posId, UnifiedAdListener listener) {
        super(activity, "interstitial", posId, 0xFF00838F, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER), listener);
    }
}
