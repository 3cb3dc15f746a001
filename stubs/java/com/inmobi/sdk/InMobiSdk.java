// Stand-in for the InMobi ad SDK (ad services are not rebuilt): the SDK's start and log level.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import stubkit.Placeholder;

public final class InMobiSdk {
    public enum LogLevel { DEBUG }

    private InMobiSdk() {
    }

    /** Only logs that the SDK is started and with which account id. */
    public static void init(Context context, String accountId) {
        Log.i(Placeholder.TAG, "InMobi initialised: " + accountId);
    }

    /**
     * The level is ignored here, unlike the real SDK, which sets its log verbosity.
     */
    public static void setLogLevel(LogLevel level) {
    }
}
