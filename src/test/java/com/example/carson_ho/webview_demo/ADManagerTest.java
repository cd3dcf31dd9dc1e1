/*
 * Drives ADManager on a Robolectric game screen, where each ad kind appears as a box in the
 * content view: its first child is a text starting with the kind and its second is a close
 * control. Every test opens a new AppActivity, whose onCreate stores the manager under test in
 * Constants.adManager. Timers and report calls run on other threads, so results are polled with
 * waitFor and log lines are checked with logged.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.ADManager;
import com.example.carson_ho.webview_demo.sdk.Constants;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Timer;

public class ADManagerTest extends AppTest {
    private AppActivity game;
    private ADManager ads;

    private void open() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Read after setup, since AppActivity's onCreate is what assigns it.
        ads = Constants.adManager;
    }

    /** The placeholder of an ad kind on the game screen, or null. */
    private static ViewGroup ad(Activity activity, String kind) {
        // Scans only the direct children of the content frame, and each one must be a box whose
        // first child is a TextView; the first match in child order is returned.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup box = (ViewGroup) content.getChildAt(i);
            if (((TextView) box.getChildAt(0)).getText().toString().startsWith(kind)) {
                return box;
            }
        }
        return null;
    }

    private void userCloses(String kind) {
        // ad() returns null for an absent kind, so this throws instead of passing without a close.
        ad(game, kind).getChildAt(1).performClick();
    }

    @Test
    public void adSdkStartsWithThePrivacyRestrictedController() {
        open();
        // Checked right after setup without waiting, so the SDK init logs during onCreate. The
        // second line pins the controller: every permission false, no IMEI and no location.
        assertTrue(logged("init ad success"));
        assertTrue(logged("phoneState=false imei=null wifi=false writeExternal=false location=false null"));
    }

    @Test
    public void timedAdsShowNativeThenRewardNeverBothAtOnce() throws Exception {
        LabelUtil.getInstance().init(app, "fast");
        // Waits until ggzkg is stored, so the manager is built against the fetched labels rather
        // than an empty label file.
        assertTrue(waitFor(() -> LabelUtil.getInstance().labelValue(app, "ggzkg")));
        Constants.biaoqian = "fast";
        open();
        assertTrue(waitFor(() -> Constants.isShowNative));
        // A timer fired while native was on screen and did nothing; isReward staying false next
        // confirms that no reward started.
        assertTrue(waitFor(() -> logged("到时间了但是现在有原生或者激励视频正在展示，原生状态：true")));
        assertFalse(Constants.isReward);
        // Kept so the test can show that the user close replaces the native timer with a new Timer
        // object.
        Timer nativeTimer = Constants.t4;
        userCloses("native");
        assertNotSame(nativeTimer, Constants.t4);
        // Once native is closed, the reward goes ahead: isReward turns true while isShowNative is
        // false, and a reward box is present.
        assertTrue(waitFor(() -> Constants.isReward));
        assertFalse(Constants.isShowNative);
        assertNotNull(ad(game, "reward"));
    }

    @Test
    public void rewardEndClearsIsRewardAndTheSjthRewardReportsTheKeyAction() throws Exception {
        open();
        // sj comes from labels loaded in the background, so it is awaited before being used as a
        // threshold.
        assertTrue(waitFor(() -> Constants.sj != 0));
        // A new IMEI per run, so the server has not seen this device before and takes the report.
        Constants.IMEI = "imei-" + System.nanoTime();
        // One below sj, so the single reward here is the sj-th: with sj 3 the count goes from 2 to
        // 3 and keyAction runs.
        Constants.actionTimes = Constants.sj - 1;
        Constants.isReward = true;
        ads.showReward();
        userCloses("reward");
        assertFalse(Constants.isReward);
        SharedPreferences person = app.getSharedPreferences("person", Context.MODE_PRIVATE);
        assertTrue(person.getInt("actionTimes", 0) == Constants.sj);
        // The keyaction flag is set only after the report call returns, hence the wait.
        assertTrue(waitFor(() -> person.getBoolean("keyaction", false)));
    }

    @Test
    public void interstitialLoadsAndShows() {
        open();
        ads.showInters();
        assertNotNull(ad(game, "interstitial"));
    }

    @Test
    public void bannerShowsClosesAndComesBackAfterTheUserClosesIt() throws Exception {
        open();
        assertTrue(waitFor(() -> Constants.tpjg != 0));
        // tpjg is awaited and then forced to 1, so the banner returns about a second after a user
        // close.
        Constants.tpjg = 1;
        ads.showBanner();
        assertNotNull(ad(game, "banner"));
        // closeBanner removes the box at once, with no waiting.
        ads.closeBanner();
        assertNull(ad(game, "banner"));
        ads.initBanner();
        userCloses("banner");
        assertNull(ad(game, "banner"));
        // The user close armed the t7 timer, and the banner reappears only when that fires.
        assertTrue(waitFor(() -> ad(game, "banner") != null));
    }

    @Test
    public void nativeShowsAndCloses() {
        open();
        ads.showNative();
        assertTrue(Constants.isShowNative);
        assertNotNull(ad(game, "native"));
        // One call clears the flag and removes the box together.
        ads.closeNative();
        assertFalse(Constants.isShowNative);
        assertNull(ad(game, "native"));
    }

    @Test
    public void floatIconShows() {
        open();
        ads.showIcon();
        assertNotNull(ad(game, "icon"));
    }

    @Test
    public void keyActionIsReportedOncePerDevice_notWithoutIds() throws Exception {
        open();
        SharedPreferences person = app.getSharedPreferences("person", Context.MODE_PRIVATE);
        Constants.IMEI = "imei-" + System.nanoTime();
        // The first call reports and sets keyaction in person.
        ads.keyAction();
        assertTrue(waitFor(() -> person.getBoolean("keyaction", false)));
        // The second call is refused locally, because the flag is already set.
        ads.keyAction();
        assertTrue(waitFor(() -> logged("已经上报过一次keyaction了")));
        // Clearing only the local flag sends the next call to the server, which answers that this
        // IMEI was already reported; the flag is set again all the same.
        person.edit().putBoolean("keyaction", false).commit();
        ads.keyAction();
        assertTrue(waitFor(() -> logged("keyaction上报结果: keyaction重复上传") && person.getBoolean("keyaction", false)));

        // With IMEI empty and OAID left empty by reset, the report is skipped, and the check runs
        // without waitFor.
        Constants.IMEI = "";
        ads.keyAction();
        assertTrue(logged("不进行关键行为上报"));
    }

    @Test
    public void mediaReportIsSent() throws Exception {
        open();
        Constants.IMEI = "imei-" + System.nanoTime();
        ads.medieAction();
        // The logged result is the server's answer to the media report.
        assertTrue(waitFor(() -> logged("media上报结果: 1")));
    }
}
