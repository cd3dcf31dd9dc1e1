package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vivo union (sign-in) SDK, a service not rebuilt here: it only logs each call.
 */
public class VivoUnionSDK {
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i("VivoUnionSDK", "initSdk appId=" + appId + " debug=" + debug);
    }

    public static void onPrivacyAgreed(Activity activity) {
        Log.i("VivoUnionSDK", "onPrivacyAgreed " + activity.getClass().getSimpleName());
    }
}
