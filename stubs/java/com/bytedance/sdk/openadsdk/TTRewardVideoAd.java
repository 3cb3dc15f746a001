// Stand-in for the CSJ ad SDK (ad services are not rebuilt): a loaded reward video ad and its callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/**
 * Shown in Placeholder's full-screen window: shown, then after Placeholder.PLAY_MS the video is
 * complete and the reward verified (REWARD_AMOUNT of REWARD_NAME); closing reports skipped if the
 * video had not completed, then closed.
 */
public class TTRewardVideoAd {
    public static final int REWARD_AMOUNT = 1;
    public static final String REWARD_NAME = "reward";

    private final View view;
    private final AdSlot slot;
    private final Events<RewardAdInteractionListener> events = new Events<>();
    private boolean showing;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(RewardAdInteractionListener::onAdShow),
            () -> events.now(this::complete),
            skipped -> events.post(l -> {
                if (skipped) {
                    l.onSkippedVideo();
                }
                l.onAdClose();
            }));

    TTRewardVideoAd(View view, AdSlot slot) {
        this.view = view;
        this.slot = slot;
        Placeholder.onTap(view, null,
                () -> events.now(RewardAdInteractionListener::onAdVideoBarClick));
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        /** Never called by the placeholder, whose video cannot fail. */
        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private void complete(RewardAdInteractionListener listener) {
        listener.onVideoComplete();
        Log.i(Placeholder.TAG, "CSJ reward for user " + slot.getUserID() + ", extra " + slot.getMediaExtra());
        listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, null);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        events.set(listener);
    }

    /** Shows once; later calls do nothing. */
    public void showRewardVideoAd(Activity activity) {
        if (showing) {
            return;
        }
        showing = true;
        play.show(activity, view);
    }
}
