/*
 * Exercises FirstActivity under Robolectric: the age badge and notice, the daily action counter in
 * the person preferences, the start flow that either logs in to the ad SDK or ends without login,
 * the device id taken from the OAID, and the hand-over to the game screen. Labels are written
 * straight into the label preferences before each start, so a case picks its branch without any
 * fetch. Private progress is read by reflection.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.hegsld.hcrdtx.vivo.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;

public class FirstActivityTest extends AppTest {
    private FirstActivity start() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private void label(String name) {
        // Stores "1", which LabelUtil's switch reader takes as true.
        app.getSharedPreferences("label", Context.MODE_PRIVATE).edit().putString(name, "1").commit();
    }

    private static boolean startEnd(FirstActivity activity) {
        try {
            // startEnd is private; a missing field fails the test rather than reading as false.
            Field f = FirstActivity.class.getDeclaredField("startEnd");
            f.setAccessible(true);
            return f.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ageBadgeShowsTheNoticeWithTheAgeAndItsCloseHidesIt() {
        FirstActivity a = start();
        ImageView badge = a.findViewById(R.id.btn_age);
        // With Constants.age at 16, the badge is drawn from icon16.
        assertEquals(R.drawable.icon16, shadowOf(badge.getDrawable()).getCreatedFromResId());
        badge.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_notice).getVisibility());
        String notice = ((TextView) a.findViewById(R.id.jktv)).getText().toString();
        // The notice must hold the number 16 and no unfilled "age" token.
        assertTrue(notice.contains("16") && !notice.contains("age"));
        a.findViewById(R.id.btn_closeNotice).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.layout_notice).getVisibility());

        // Age 10 hides the badge as INVISIBLE. Constants is static and reset does not touch age,
        // so it is set back to 16 afterwards.
        Constants.age = 10;
        assertEquals(View.INVISIBLE, start().findViewById(R.id.btn_age).getVisibility());
        Constants.age = 16;
    }

    @Test
    public void keyActionCounterResetsOnANewDayOnly() {
        SharedPreferences person = app.getSharedPreferences("person", Context.MODE_PRIVATE);
        // A stored past date makes start see a new day: the counter is zeroed in memory and in
        // preferences.
        person.edit().putString("date", "2000-01-01").putInt("actionTimes", 3).commit();
        start();
        assertEquals(0, Constants.actionTimes);
        assertEquals(0, person.getInt("actionTimes", -1));
        // The first start stored today's date, so a second start loads the stored 3 without
        // resetting it.
        person.edit().putInt("actionTimes", 3).commit();
        start();
        assertEquals(3, Constants.actionTimes);
    }

    @Test
    public void startFlowLogsInAndEndsTwoSecondsLater_orEndsAtOnceWithTgsm() {
        Constants.APP_ID = "app-1";
        FirstActivity a = start();
        assertTrue(logged("initSdk appId=app-1"));
        // 1900 ms of looper time is not enough and 100 ms more is, so the end is posted about 2000
        // ms after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(startEnd(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(startEnd(a));

        ShadowLog.clear();
        // With tgsm on, the flow ends during setup and never calls initSdk.
        label("tgsm");
        assertTrue(startEnd(start()));
        assertFalse(logged("initSdk"));
    }

    @Test
    public void deviceIdIsTheMd5OfTheOaidAndStartsTheFlow_noneLeavesItEmptyAndStartsItToo() {
        label("ggzkg");
        FirstActivity a = start();
        // With ggzkg on and no ANDROID_ID, the OAID provider reports no support, so OAID stays
        // empty and initSdk still runs.
        assertEquals("", Constants.OAID);
        assertTrue(logged("initSdk"));

        ShadowLog.clear();
        // Once the device has an ANDROID_ID, the provider returns it and Constants.OAID becomes
        // its MD5 as 32 lowercase hex characters.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        start();
        assertEquals("d111f50a599b0a9fe3ef9e1c6b68ec88", Constants.OAID);
        assertTrue(logged("initSdk"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", a.getMD5("abc"));
        // null gives an empty string rather than throwing.
        assertEquals("", a.getMD5(null));
    }

    @Test
    public void startReportOfOneLogsIn_zeroWithTgsmOrNoAnswerEndsWithoutLogin() throws Exception {
        // With gggy and shangbao on and a new IMEI, the start report is sent; an answer of "1"
        // leads to login.
        label("gggy");
        label("shangbao");
        Constants.IMEI = "imei-" + System.nanoTime();
        FirstActivity first = start();
        assertTrue(waitFor(() -> startEnd(first)));
        assertEquals("1", Constants.startResult);
        assertTrue(logged("initSdk"));

        ShadowLog.clear();
        // With tgsm added, the same report answer ends the flow without login.
        label("tgsm");
        FirstActivity second = start();
        assertTrue(waitFor(() -> startEnd(second)));
        assertFalse(logged("initSdk"));

        // tgsm is removed so the third start depends only on the report.
        app.getSharedPreferences("label", Context.MODE_PRIVATE).edit().remove("tgsm").commit();
        // The default selector is kept for the finally block, because ProxySelector is JVM-wide
        // and later tests need to reach the server.
        ProxySelector direct = ProxySelector.getDefault();
        // The server can't be reached: every connection goes through a proxy on a closed port.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            FirstActivity third = start();
            assertTrue(waitFor(() -> startEnd(third)));
        } finally {
            ProxySelector.setDefault(direct);
        }
        // No answer is handled like a refusal: the flow ended but initSdk never ran.
        assertFalse(logged("initSdk"));
    }

    @Test
    public void handsOverToTheGameScreenOnceTheNoticeIsClosed() throws Exception {
        FirstActivity a = start();
        a.findViewById(R.id.btn_age).performClick();
        // Hand-over needs X5 init, logosEnd and startEnd; the notice is opened first to hold it
        // back.
        assertTrue(waitFor(() -> MainApplication.x5Load && a.logosEnd && startEnd(a)));
        // Extra real time lets pending background steps finish, so a null next activity means the
        // open notice is what blocks the hand-over.
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        SharedPreferences person = app.getSharedPreferences("person", Context.MODE_PRIVATE);
        assertFalse(person.getBoolean("banben", false));

        // Closing the notice releases the hand-over: AppActivity starts, banben becomes true in
        // person and the splash finishes.
        a.findViewById(R.id.btn_closeNotice).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(AppActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(person.getBoolean("banben", false));
        assertTrue(waitFor(a::isFinishing));
    }
}
