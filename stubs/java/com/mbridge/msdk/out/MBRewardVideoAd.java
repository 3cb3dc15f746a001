// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): a reward video ad.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

public class MBRewardVideoAd {
    /** Dark teal. */
    private static final int COLOR = 0xFF00585A;

    public interface Listener {
        void onLoadSuccess();

        void onVideoReady();

        void onLoadFailed(String msg);

        void onShow();

        void onShowFailed(String msg);

        void onClick();

        void onVideoComplete();

        void onReward(boolean verified, String rewardName, int rewardAmount);

        /** skipped: closed before the video completed. */
        void onClose(boolean skipped);
    }

    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final Events<Listener> events = new Events<>();
    private String userId;
    private String customData;
    private boolean ready;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(Listener::onShow),
            () -> {
                events.now(Listener::onVideoComplete);
                Log.i(Placeholder.TAG, "Mintegral reward for user " + userId + ", data " + customData);
                events.post(l -> l.onReward(true, "reward", 1));
            },
            skipped -> events.post(l -> l.onClose(skipped)));

    public MBRewardVideoAd(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setListener(Listener listener) {
        events.set(listener);
    }

    /**
     * Loaded, then video ready; an id beginning with "nofill" fails with "no fill". The user id
     * and custom data (either may be null) go with the reward.
     */
    public void load(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
        ready = false;
        if (Placeholder.noFill(placementId) || Placeholder.noFill(unitId)) {
            events.post(l -> l.onLoadFailed("no fill"));
            return;
        }
        events.post(Listener::onLoadSuccess);
        Placeholder.post(() -> {
            ready = true;
            events.now(Listener::onVideoReady);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shown, then after PLAY_MS the video completes and the reward (verified) follows; closing
     * the window reports the close.
     */
    public void show() {
        if (!ready) {
            events.post(l -> l.onShowFailed("ad not ready"));
            return;
        }
        ready = false;
        View view = Placeholder.view(activity, "Mintegral", "reward video",
                placementId + "," + unitId, COLOR);
        Placeholder.onTap(view, null, () -> events.post(Listener::onClick));
        play.show(activity, view);
    }

    /** No event follows a destroy. */
    public void destroy() {
        events.set(null);
        ready = false;
        play.stop();
    }
}
