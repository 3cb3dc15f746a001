// Stand-in for the GDT ad SDK (ad services are not rebuilt): the SDK's start-up entry, which logs the app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

import stubkit.Placeholder;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i(Placeholder.TAG, "GDT initialised, app id " + appId);
        return true;
    }
}
