package com.bun.miitmdid.core;

/** Part of the OAID provider stand-in (see MdidSdkHelper). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, String oaid);
}
