package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.example.carson_ho.webview_demo.sdk.ADManager;
import com.example.carson_ho.webview_demo.sdk.Constants;

/**
 * The game screen. The cocos engine behind it is not part of this project; here it only sets the
 * ad side going.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This instance is not kept; Constants.adManager holds the one made below.
        new ADManager(this, this);
        // The splash writes this at hand-over; it reads false until then.
        boolean banben = getSharedPreferences("person", MODE_PRIVATE).getBoolean("banben", false);
        Constants.adManager = new ADManager(this, this, banben);
    }
}
