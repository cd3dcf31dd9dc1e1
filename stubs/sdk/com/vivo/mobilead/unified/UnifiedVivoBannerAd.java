package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

/** Part of the vivo ad SDK stand-in: the banner ad (see BaseAd). */
public class UnifiedVivoBannerAd extends BaseAd {
    public UnifiedVivoBannerAd(Activity activity, String posId, UnifiedAdListener listener) {
        super(activity, "banner", posId, 0xFFEF6C00, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM), listener);
    }
}
