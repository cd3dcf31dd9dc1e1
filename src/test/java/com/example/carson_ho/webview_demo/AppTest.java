package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.carson_ho.webview_demo.sdk.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import report.ReportServer;

/**
 * The app under Robolectric with the stand-in server; the app's static state is set back before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        // Restarted for every test with the test labels.
        ReportServer.start("src/test/resources/labels.json");
        // X5 starts once per process, from the first test's application; an undelivered callback
        // would be dropped with that test's main looper.
        waitFor(() -> MainApplication.x5Load);
        // Timers left by the previous test are stopped so they cannot fire into this one.
        for (Timer t : new Timer[] {Constants.t1, Constants.t3, Constants.t4, Constants.t5, Constants.t6, Constants.t7}) {
            if (t != null) {
                t.cancel();
            }
        }
        Constants.t1 = Constants.t3 = Constants.t4 = Constants.t5 = Constants.t6 = Constants.t7 = null;
        // These are process-wide statics and would otherwise carry over between tests.
        Constants.isReward = Constants.isShowNative = Constants.isUploadFlag = false;
        Constants.IMEI = Constants.OAID = Constants.biaoqian = "";
        // Zero lets tests wait for the labels to set them.
        Constants.sj = Constants.tpjg = 0;
    }

    /** Runs the main looper in step with real time until cond holds, 10 s at most. */
    protected static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
        // 200 steps of 50 ms give the 10 s limit.
        for (int i = 0; i < 200; i++) {
            if (cond.getAsBoolean()) {
                return true;
            }
            // The sleep lets background threads move on, and idleFor runs the looper tasks due in
            // the same span, so posted delays follow the real clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return false;
    }

    protected static boolean logged(String text) {
        // Matches any part of a message.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }
}
