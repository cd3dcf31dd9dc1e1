package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import report.ReportServer;

/**
 * The start command (README), not a test: Robolectric as the Android host starts the manifest's
 * launcher activity, drives the main looper in step with real time, creates the activity it opens
 * and runs that for a minute, with the app's log on stdout. As a user would, it taps an ad's close
 * button every 8 s.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Prints the app's log to stdout.
        ShadowLog.stream = System.out;
        // Uses the stubs' label file, not the test one.
        ReportServer.start("stubs/server/labels.json");
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next;
        // Waits with no limit until the splash starts the next screen.
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            step();
        }
        System.out.println("screen finished: " + splash.isFinishing());
        // Robolectric does not launch a started activity, so show builds it.
        Activity game = show(next);
        // 600 ticks of 100 ms make the minute; tick % 80 is every 8 s.
        for (int tick = 1; tick <= 600; tick++) {
            step();
            if (tick % 80 == 0) {
                // The first Button found is taken as an ad's close button, and at most one tap is
                // made per 8 s.
                for (View v : game.getWindow().getDecorView().getTouchables()) {
                    if (v instanceof Button) {
                        System.out.println("user taps " + ((Button) v).getText());
                        v.performClick();
                        break;
                    }
                }
            }
        }
    }

    private Activity show(Intent intent) throws Exception {
        System.out.println("screen: " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private void step() throws InterruptedException {
        // The sleep lets background threads run, and idleFor runs the looper tasks due in the same
        // 100 ms.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
