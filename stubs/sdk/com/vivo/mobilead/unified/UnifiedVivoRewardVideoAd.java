package com.vivo.mobilead.unified;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;

/** Part of the vivo ad SDK stand-in: the reward ad (see BaseAd). */
public class UnifiedVivoRewardVideoAd extends BaseAd {
    public UnifiedVivoRewardVideoAd(Activity activity, String posId, UnifiedAdListener listener) {
        super(activity, "reward", posId, 0xFF6A1B9A, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER), listener);
    }

    /** A video watched to its end earns the reward, reported before the close. */
    @Override
    protected void onUserClose() {
        listener.onRewardVerify();
        super.onUserClose();
    }
}
