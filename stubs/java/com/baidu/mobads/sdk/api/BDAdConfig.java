// Stand-in for the Baidu ad SDK (ad services are not rebuilt): the SDK's start-up configuration.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import stubkit.Placeholder;

public final class BDAdConfig {
    /** Shared by the Baidu stand-in ads: the name and colour of their placeholders. */
    static final String PLATFORM = "Baidu";
    static final int PLACEHOLDER_COLOR = Color.rgb(0x3B, 0x1F, 0x7A);

    private final String appsid;
    private final String appName;

    private BDAdConfig(String appsid, String appName) {
        this.appsid = appsid;
        this.appName = appName;
    }

    /** Logs that the SDK is started, and with which app id. */
    public void init() {
        Log.i(Placeholder.TAG, PLATFORM + " initialised: appsid " + appsid + ", app " + appName);
    }

    public static final class Builder {
        private String appsid;
        private String appName;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid, appName);
        }
    }
}
