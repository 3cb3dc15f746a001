// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): a full-screen video ad.
package com.mbridge.msdk.out;

import android.app.Activity;

/** See MBVideoAd. */
public class MBFullScreenVideoAd extends MBVideoAd<MBFullScreenVideoAd.Listener> {
    public interface Listener {
        void onLoadSuccess();

        void onVideoReady();

        void onLoadFailed(String msg);

        void onShow();

        void onShowFailed(String msg);

        void onClick();

        void onVideoComplete();

        /** skipped: closed before the video completed. */
        void onClose(boolean skipped);
    }

    public MBFullScreenVideoAd(Activity activity, String placementId, String unitId) {
        super(activity, placementId, unitId, "full-screen video");
    }

    public void load() {
        request();
    }
}
