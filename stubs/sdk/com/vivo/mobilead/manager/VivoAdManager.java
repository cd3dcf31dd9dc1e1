package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;

/**
 * Stand-in for the vivo ad SDK, an ad service not rebuilt here. Init logs what the app allows the
 * SDK to use and succeeds; the ads themselves are placeholders (BaseAd).
 */
public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        VCustomController c = config.getCustomController();
        Log.i("VivoAdSDK", "init mediaId=" + config.getMediaId() + " phoneState=" + c.isCanUsePhoneState()
                + " imei=" + c.getImei() + " wifi=" + c.isCanUseWifiState() + " writeExternal=" + c.isCanUseWriteExternal()
                + " location=" + c.isCanUseLocation() + " " + c.getLocation());
        callback.suceess();
    }
}
