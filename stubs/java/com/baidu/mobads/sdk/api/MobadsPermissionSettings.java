// Stand-in for the Baidu ad SDK (ad services are not rebuilt): the data the SDK may read, as the app allows it.
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private static volatile boolean sReadDeviceID;
    private static volatile boolean sLocation;
    private static volatile boolean sStorage;
    private static volatile boolean sAppList;

    private MobadsPermissionSettings() {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
        sReadDeviceID = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        sLocation = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        sStorage = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        sAppList = allowed;
    }
}
