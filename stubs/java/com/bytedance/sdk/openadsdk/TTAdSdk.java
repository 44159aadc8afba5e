package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point: no ad service is reached. Only what LunchActivity calls.
 */
public final class TTAdSdk {
    private static final TTAdSdk MANAGER = new TTAdSdk();

    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
