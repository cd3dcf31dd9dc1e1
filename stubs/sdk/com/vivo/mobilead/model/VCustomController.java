package com.vivo.mobilead.model;

/** Part of the vivo ad SDK stand-in: what the app lets the SDK read. */
public abstract class VCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract VLocation getLocation();

    public abstract boolean isCanUseLocation();
}
