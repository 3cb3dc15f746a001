// Stand-in for the Oneway ad SDK (ad services are not rebuilt): a full-screen video ad.
package mobi.oneway.export.Ad;

import android.app.Activity;

/** See OWVideoAd. */
public class OWFullScreenVideoAd extends OWVideoAd<OWFullScreenVideoAd.Listener> {
    public interface Listener {
        void onAdLoaded();

        void onAdReady();

        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        /** skipped: closed before the video completed. */
        void onAdClose(boolean skipped);

        /** A load that failed. */
        void onAdError(int code, String msg);

        /** A video that could not play. */
        void onVideoError(String msg);
    }

    public OWFullScreenVideoAd(Activity activity, String placementId, Listener listener) {
        super(activity, placementId, "full-screen video", listener);
    }
}
