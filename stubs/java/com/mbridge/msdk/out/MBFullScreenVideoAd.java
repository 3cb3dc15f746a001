// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): a full-screen video ad.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

public class MBFullScreenVideoAd {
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

        /** skipped: closed before the video completed. */
        void onClose(boolean skipped);
    }

    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final Events<Listener> events = new Events<>();
    private boolean ready;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(Listener::onShow),
            () -> events.now(Listener::onVideoComplete),
            skipped -> events.post(l -> l.onClose(skipped)));

    public MBFullScreenVideoAd(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setListener(Listener listener) {
        events.set(listener);
    }

    /** Loaded, then video ready; an id beginning with "nofill" fails with "no fill". */
    public void load() {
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

    /** Shown, then the video completes after PLAY_MS; closing the window reports the close. */
    public void show() {
        if (!ready) {
            events.post(l -> l.onShowFailed("ad not ready"));
            return;
        }
        ready = false;
        View view = Placeholder.view(activity, "Mintegral", "full-screen video",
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
