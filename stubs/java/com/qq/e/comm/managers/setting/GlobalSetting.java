// Stand-in for the GDT ad SDK (ad services are not rebuilt): process-wide settings (channel, mediation flag), ignored.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}
