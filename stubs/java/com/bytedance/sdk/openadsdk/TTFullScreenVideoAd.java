// Stand-in for the CSJ ad SDK (ad services are not rebuilt): a loaded full-screen video ad and its callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import stubkit.Placeholder;

/**
 * Shown in Placeholder's full-screen window: shown, then after Placeholder.PLAY_MS the video is
 * complete; closing reports skipped if the video had not completed, then closed.
 */
public class TTFullScreenVideoAd {
    private final View view;
    private FullScreenVideoAdInteractionListener listener;
    private boolean showing;
    private boolean completed;
    private final Runnable complete = () -> {
        completed = true;
        if (listener != null) {
            listener.onVideoComplete();
        }
    };

    TTFullScreenVideoAd(View view) {
        this.view = view;
        Placeholder.onTap(view, null, () -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows once; later calls do nothing. */
    public void showFullScreenVideoAd(Activity activity) {
        if (showing) {
            return;
        }
        showing = true;
        Placeholder.showFullScreen(activity, view, () -> {
            Placeholder.cancel(complete);
            Placeholder.post(() -> {
                if (listener == null) {
                    return;
                }
                if (!completed) {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            });
        });
        Placeholder.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        Placeholder.postDelayed(complete, Placeholder.PLAY_MS);
    }
}
