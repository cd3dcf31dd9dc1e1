package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Stand-in for the device's OAID provider (a device service, not served): it answers the device's
 * own id, Settings.Secure ANDROID_ID, or an empty one when the device has none.
 */
public class MdidSdkHelper {
    public static final int OK = 0;
    public static final int NO_ID = 1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        boolean support = !TextUtils.isEmpty(id);
        listener.OnSupport(support, support ? id : "");
        return support ? OK : NO_ID;
    }
}
