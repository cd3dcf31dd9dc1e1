package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

/** Part of the vivo ad SDK stand-in: the icon ad (see BaseAd). */
public class UnifiedVivoFloatIconAd extends BaseAd {
    public UnifiedVivoFloatIconAd(Activity activity, String posId, UnifiedAdListener listener) {
        super(activity, "icon", posId, 0xFF1565C0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL), listener);
    }
}
