package com.example.carson_ho.webview_demo;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the device's OAID provider for the OAID and hands it on, possibly empty.
 */
public class OaidHelper implements IIdentifierListener {
    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public OaidHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * Returns the provider's result code.
     */
    public int CallFromReflect(Context context) {
        // The OAID arrives through OnSupport, not in this return value.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, String oaid) {
        // No support and a null OAID both give "", so the updater never sees null.
        updater.OnIdsAvalid(isSupport && oaid != null ? oaid : "");
    }
}
