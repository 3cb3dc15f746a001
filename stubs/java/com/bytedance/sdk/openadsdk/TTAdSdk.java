// Stand-in for the CSJ ad SDK (ad services are not rebuilt): the SDK's entry point, init and the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import stubkit.Placeholder;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Logs the app id the SDK is initialised with. */
    public static void init(Context context, TTAdConfig config) {
        // Only logs; nothing is set up, unlike the real SDK's init.
        Log.i(Placeholder.TAG, "CSJ initialised, app id " + config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
