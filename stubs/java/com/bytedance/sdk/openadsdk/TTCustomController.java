// Stand-in for the CSJ ad SDK (ad services are not rebuilt): the app's privacy settings handed to the SDK.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    /** The device OAID the app allows; none by default. */
    public String getDevOaid() {
        return "";
    }
}
