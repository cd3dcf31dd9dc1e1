package com.vivo.mobilead.unified.base;

/** Part of the vivo ad SDK stand-in: what an ad tells the app (see BaseAd). */
public interface UnifiedAdListener {
    void onAdReady();

    default void onAdFailed(VivoAdError error) {
    }

    default void onAdShow() {
    }

    default void onRewardVerify() {
    }

    default void onAdClose() {
    }
}
