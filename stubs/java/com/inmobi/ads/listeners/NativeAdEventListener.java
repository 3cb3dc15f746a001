// Stand-in for the InMobi ad SDK (ad services are not rebuilt): the events of a native ad.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

public abstract class NativeAdEventListener {
    public void onAdLoadSucceeded(InMobiNative ad) {
    }

    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
    }

    public void onAdImpressed(InMobiNative ad) {
    }

    public void onAdClicked(InMobiNative ad) {
    }

    /** The full-screen landing page closed; the placeholder opens none, so it never comes. */
    public void onAdFullScreenDismissed(InMobiNative ad) {
    }
}
