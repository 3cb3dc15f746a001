// Stand-in for the GDT ad SDK (ad services are not rebuilt): a reward video ad, a placeholder "video" in a full-screen dialog.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.GDTPlaceholder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/**
 * loadAD: onADLoad, onVideoCached. showAD: onADShow, onADExpose, and after PLAY_MS onVideoComplete
 * and onReward (transId, plus userId and customData when set). Closing: onADClose. Shows once.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean shown;
    private final FullScreenPlay play;

    /**
     * context and volumeOn are unused in this stub; in the GDT SDK volumeOn sets whether the video
     * starts with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        play = new FullScreenPlay(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, this::complete, skipped -> Placeholder.post(listener::onADClose));
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (Placeholder.noFill(posId)) {
                listener.onError(GDTPlaceholder.noFill());
                return;
            }
            loaded = true;
            listener.onADLoad();
            Placeholder.post(listener::onVideoCached);
        });
    }

    public void showAD(Activity activity) {
        if (!loaded || shown) {
            Log.w(Placeholder.TAG, "GDT reward video not ready: " + posId);
            return;
        }
        shown = true;
        View ad = GDTPlaceholder.view(activity, "reward video", posId);
        GDTPlaceholder.onTap(ad, activity, posId, () -> downloadConfirmListener, listener::onADClick);
        play.show(activity, ad);
    }

    private void complete() {
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString());
        if (options != null && options.getUserId() != null) {
            reward.put("userId", options.getUserId());
        }
        if (options != null && options.getCustomData() != null) {
            reward.put("customData", options.getCustomData());
        }
        listener.onReward(reward);
    }
}
