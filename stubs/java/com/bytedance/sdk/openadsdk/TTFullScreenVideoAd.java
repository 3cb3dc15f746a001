// Stand-in for the CSJ ad SDK (ad services are not rebuilt): a loaded full-screen video ad and its callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/**
 * Shown in Placeholder's full-screen window: shown, then after Placeholder.PLAY_MS the video is
 * complete; closing reports skipped if the video had not completed, then closed.
 */
public class TTFullScreenVideoAd {
    private final View view;
    private final Events<FullScreenVideoAdInteractionListener> events = new Events<>();
    private boolean showing;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(FullScreenVideoAdInteractionListener::onAdShow),
            () -> events.now(FullScreenVideoAdInteractionListener::onVideoComplete),
            skipped -> events.post(l -> {
                if (skipped) {
                    l.onSkippedVideo();
                }
                l.onAdClose();
            }));

    TTFullScreenVideoAd(View view) {
        this.view = view;
        Placeholder.onTap(view, null,
                () -> events.now(FullScreenVideoAdInteractionListener::onAdVideoBarClick));
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        events.set(listener);
    }

    /** Shows once; later calls do nothing. */
    public void showFullScreenVideoAd(Activity activity) {
        if (showing) {
            return;
        }
        showing = true;
        play.show(activity, view);
    }
}
