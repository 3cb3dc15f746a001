// Stand-in for the Oneway ad SDK (ad services are not rebuilt): a reward video ad.
package mobi.oneway.export.Ad;

import android.app.Activity;

/** As OWFullScreenVideoAd, and when the video completes the reward (verified) follows. */
public class OWRewardedAd extends OWVideoAd<OWRewardedAd.Listener> {
    /** The full-screen video ad's events and the reward. */
    public interface Listener extends OWFullScreenVideoAd.Listener {
        void onReward(boolean verified);
    }

    public OWRewardedAd(Activity activity, String placementId, Listener listener) {
        super(activity, placementId, "reward video", listener);
    }

    @Override
    void completed() {
        super.completed();
        events.post(l -> l.onReward(true));
    }
}
