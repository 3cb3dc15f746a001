// Stand-in for the GDT ad SDK (ad services are not rebuilt): process-wide settings (channel, mediation flag), only recorded.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private static volatile int channel;
    private static volatile boolean enableMediationTool;

    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }

    public static void setEnableMediationTool(boolean enable) {
        enableMediationTool = enable;
    }
}
