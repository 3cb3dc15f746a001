// Stand-in for the Baidu ad SDK (ad services are not rebuilt): a reward video ad shown over the activity.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/**
 * load() reports onAdLoaded then onVideoDownloadSuccess (or onAdFailed); show(activity) reports
 * onAdShow, after the video's play time onRewardVerify(true) and onPlayCompletion, and onAdClose
 * when its window closes (onAdSkip first if it closes before the video ends).
 */
public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private String userId;
    private String extraInfo;
    private boolean ready;
    private final FullScreenPlay play = new FullScreenPlay(this::shown, this::complete, this::close);

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** The user the reward is for, passed on to the server's reward verification. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The app's own data, passed on to the server's reward verification. */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void load() {
        Placeholder.post(() -> {
            if (Placeholder.noFill(adPlaceId)) {
                listener.onAdFailed("no fill");
                return;
            }
            listener.onAdLoaded();
            Placeholder.post(() -> {
                ready = true;
                listener.onVideoDownloadSuccess();
            });
        });
    }

    /** True once the video is downloaded and until shown. */
    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!isReady()) return;
        ready = false;
        View adView = Placeholder.view(context, BDAdConfig.PLATFORM, "reward video", adPlaceId,
                BDAdConfig.PLACEHOLDER_COLOR);
        Placeholder.onTap(adView, null, listener::onAdClick);
        play.show(activity, adView);
    }

    private void shown() {
        listener.onAdShow();
    }

    private void complete() {
        Log.i(Placeholder.TAG, BDAdConfig.PLATFORM + " reward verified: " + adPlaceId + ", user "
                + userId + ", extra " + extraInfo);
        listener.onRewardVerify(true);
        listener.onPlayCompletion();
    }

    private void close(boolean skipped) {
        if (skipped) listener.onAdSkip();
        listener.onAdClose();
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean rewardVerify);

        void onPlayCompletion();

        void onAdSkip();

        void onAdClose();

        void onAdFailed(String reason);
    }
}
