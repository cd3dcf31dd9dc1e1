/*
 * Keeps one rewarded video for Constants.RewardID. ready marks a loaded video waiting to be shown,
 * and showWhenReady lets a show request made before loading finish once onAdReady arrives. Closing
 * or failing clears Constants.isReward; closing also preloads the next video.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vivo.mobilead.unified.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.base.UnifiedAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;

public class RewardVideoActivity implements UnifiedAdListener {
    private Activity activity;
    private boolean banben;
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    private boolean ready;
    private boolean showWhenReady;

    public RewardVideoActivity(Activity activity, boolean banben) {
        this.activity = activity;
        this.banben = banben;
    }

    public void initAD() {
        // Cleared first so a true left from an earlier video can't make rewardAdShow show the ad
        // object just replaced.
        ready = false;
        rewardVideoAd = new UnifiedVivoRewardVideoAd(activity, Constants.RewardID, this);
        rewardVideoAd.loadAd();
    }

    /**
     * Shows the loaded video, or loads one first and shows it once it is ready.
     */
    public void rewardAdShow() {
        if (ready) {
            // Cleared before showing, so a second call during playback loads a new video rather
            // than showing this one again.
            ready = false;
            rewardVideoAd.showAd();
        } else {
            // Set before initAD, which clears ready; onAdReady reads the flag and calls back in
            // with ready true.
            showWhenReady = true;
            initAD();
        }
    }

    @Override
    public void onAdReady() {
        ready = true;
        if (showWhenReady) {
            showWhenReady = false;
            // ready is now true, so this call takes the show branch and does not load again.
            rewardAdShow();
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        Log.e("激励视频", "失败: " + error.getCode() + " " + error.getMsg());
        // Drops a pending show request so the failure leaves none waiting.
        showWhenReady = false;
        Constants.isReward = false;
    }

    /**
     * An earned reward is one key action of today; reaching Constants.sj reports it.
     */
    @Override
    public void onRewardVerify() {
        Constants.actionTimes++;
        // Saved at once under actionTimes in the person preferences, so the count outlives this
        // process.
        activity.getSharedPreferences("person", Context.MODE_PRIVATE).edit().putInt("actionTimes", Constants.actionTimes).commit();
        Log.e("广告上报", "关键行为次数: " + Constants.actionTimes);
        // Uses >= rather than ==, so every reward from the sj-th on calls keyAction; with sj 3,
        // the third and fourth rewards both call it.
        if (Constants.actionTimes >= Constants.sj) {
            Constants.adManager.keyAction();
        }
    }

    @Override
    public void onAdClose() {
        Constants.isReward = false;
        // Preloads the next video, so a later rewardAdShow can show without waiting if loading has
        // finished.
        initAD();
    }
}
