// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): a reward video ad.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.util.Log;

import stubkit.Placeholder;

/** As MBFullScreenVideoAd, and when the video completes the reward (verified) follows. */
public class MBRewardVideoAd extends MBVideoAd<MBRewardVideoAd.Listener> {
    /** The full-screen video ad's events and the reward. */
    public interface Listener extends MBFullScreenVideoAd.Listener {
        void onReward(boolean verified, String rewardName, int rewardAmount);
    }

    private String userId;
    private String customData;

    public MBRewardVideoAd(Activity activity, String placementId, String unitId) {
        super(activity, placementId, unitId, "reward video");
    }

    /** The user id and custom data (either may be null) go with the reward. */
    public void load(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
        request();
    }

    @Override
    void completed() {
        super.completed();
        Log.i(Placeholder.TAG, "Mintegral reward for user " + userId + ", data " + customData);
        events.post(l -> l.onReward(true, "reward", 1));
    }
}
