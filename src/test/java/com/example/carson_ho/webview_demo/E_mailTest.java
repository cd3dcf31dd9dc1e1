/*
 * Checks the support-address screen: E_mail shows Constants.Email after a fixed prefix, and its
 * close button finishes the activity.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.hegsld.hcrdtx.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class E_mailTest extends AppTest {
    @Test
    public void showsTheSupportAddressAndCloseFinishes() {
        // Set before the activity is built, since the text is filled in during setup.
        Constants.Email = "help@example.com";
        E_mail screen = Robolectric.buildActivity(E_mail.class).setup().get();
        assertEquals("客服邮箱：help@example.com", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        screen.findViewById(R.id.auth_close_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
