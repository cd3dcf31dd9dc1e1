package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

/** Part of the vivo ad SDK stand-in: the native ad (see BaseAd). */
public class UnifiedVivoNativeExpressAd extends BaseAd {
    public UnifiedVivoNativeExpressAd(Activity activity, String posId, UnifiedAdListener listener) {
        super(activity, "native", posId, 0xFF2E7D32, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP), listener);
    }
}
