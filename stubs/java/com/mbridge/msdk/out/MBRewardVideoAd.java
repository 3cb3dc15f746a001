// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): a reward video ad.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import java.util.function.Consumer;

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
    private Listener listener;
    private String userId;
    private String customData;
    private boolean ready;
    private boolean completed;
    private Dialog dialog;
    private final Runnable complete = () -> {
        completed = true;
        Listener l = listener;
        if (l != null) l.onVideoComplete();
        Log.i(Placeholder.TAG, "Mintegral reward for user " + userId + ", data " + customData);
        post(l2 -> l2.onReward(true, "reward", 1));
    };

    public MBRewardVideoAd(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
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
            post(l -> l.onLoadFailed("no fill"));
            return;
        }
        post(Listener::onLoadSuccess);
        Placeholder.post(() -> {
            ready = true;
            Listener l = listener;
            if (l != null) l.onVideoReady();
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
            post(l -> l.onShowFailed("ad not ready"));
            return;
        }
        ready = false;
        completed = false;
        View view = Placeholder.view(activity, "Mintegral", "reward video",
                placementId + "," + unitId, COLOR);
        Placeholder.onTap(view, null, () -> post(Listener::onClick));
        dialog = Placeholder.showFullScreen(activity, view, () -> {
            Placeholder.cancel(complete);
            dialog = null;
            boolean skipped = !completed;
            post(l -> l.onClose(skipped));
        });
        post(Listener::onShow);
        Placeholder.postDelayed(complete, Placeholder.PLAY_MS);
    }

    /** No event follows a destroy. */
    public void destroy() {
        listener = null;
        ready = false;
        Placeholder.cancel(complete);
        if (dialog != null) dialog.dismiss();
    }

    private void post(Consumer<Listener> event) {
        Placeholder.post(() -> {
            Listener l = listener;
            if (l != null) event.accept(l);
        });
    }
}
