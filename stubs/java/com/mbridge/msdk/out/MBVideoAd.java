// Part of the Mintegral ad SDK stand-in (ad services are not rebuilt): what its full-screen and reward video ads share.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/** A video ad from load to close; completed() is where the video reaches its end. */
abstract class MBVideoAd<L extends MBFullScreenVideoAd.Listener> {
    /** Dark teal. */
    private static final int COLOR = 0xFF00585A;

    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final String kind;
    final Events<L> events = new Events<>();
    private boolean ready;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(L::onShow),
            this::completed,
            skipped -> events.post(l -> l.onClose(skipped)));

    MBVideoAd(Activity activity, String placementId, String unitId, String kind) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
        this.kind = kind;
    }

    void completed() {
        events.now(L::onVideoComplete);
    }

    public void setListener(L listener) {
        events.set(listener);
    }

    /** Loaded, then video ready; an id beginning with "nofill" fails with "no fill". */
    void request() {
        ready = false;
        if (Placeholder.noFill(placementId) || Placeholder.noFill(unitId)) {
            events.post(l -> l.onLoadFailed("no fill"));
            return;
        }
        events.post(L::onLoadSuccess);
        Placeholder.post(() -> {
            ready = true;
            events.now(L::onVideoReady);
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
        View view = Placeholder.view(activity, "Mintegral", kind, placementId + "," + unitId, COLOR);
        Placeholder.onTap(view, null, () -> events.post(L::onClick));
        play.show(activity, view);
    }

    /** No event follows a destroy. */
    public void destroy() {
        events.set(null);
        ready = false;
        play.stop();
    }
}
