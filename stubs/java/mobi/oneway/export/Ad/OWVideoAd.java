// Part of the Oneway ad SDK stand-in (ad services are not rebuilt): what its full-screen and reward video ads share.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/** A video ad from load to close; completed() is where the video reaches its end. */
abstract class OWVideoAd<L extends OWFullScreenVideoAd.Listener> {
    private final Activity activity;
    private final String placementId;
    private final String kind;
    final Events<L> events = new Events<>();
    private boolean ready;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(L::onAdShow),
            this::completed,
            skipped -> events.post(l -> l.onAdClose(skipped)));

    OWVideoAd(Activity activity, String placementId, String kind, L listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.kind = kind;
        events.set(listener);
    }

    void completed() {
        events.now(L::onVideoComplete);
    }

    /** Loaded, then ready; an id beginning with "nofill" fails with NO_FILL. */
    public void load() {
        ready = false;
        if (Placeholder.noFill(placementId)) {
            events.post(l -> l.onAdError(OnewaySdk.NO_FILL, "no fill"));
            return;
        }
        events.post(L::onAdLoaded);
        Placeholder.post(() -> {
            ready = true;
            events.now(L::onAdReady);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shown, then the video completes after PLAY_MS; closing the window reports the close. */
    public void show() {
        if (!ready) {
            events.post(l -> l.onVideoError("video not ready"));
            return;
        }
        ready = false;
        View view = Placeholder.view(activity, "Oneway", kind, placementId, OnewaySdk.COLOR);
        Placeholder.onTap(view, null, () -> events.post(L::onAdClick));
        play.show(activity, view);
    }

    /** No event follows a destroy. */
    public void destroy() {
        events.set(null);
        ready = false;
        play.stop();
    }
}
