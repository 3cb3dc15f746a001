// Stand-in for the Oneway ad SDK (ad services are not rebuilt): a full-screen video ad.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.View;

import stubkit.Events;
import stubkit.FullScreenPlay;
import stubkit.Placeholder;

public class OWFullScreenVideoAd {
    public interface Listener {
        void onAdLoaded();

        void onAdReady();

        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        /** skipped: closed before the video completed. */
        void onAdClose(boolean skipped);

        /** A load that failed. */
        void onAdError(int code, String msg);

        /** A video that could not play. */
        void onVideoError(String msg);
    }

    private final Activity activity;
    private final String placementId;
    private final Events<Listener> events = new Events<>();
    private boolean ready;
    private final FullScreenPlay play = new FullScreenPlay(
            () -> events.now(Listener::onAdShow),
            () -> events.now(Listener::onVideoComplete),
            skipped -> events.post(l -> l.onAdClose(skipped)));

    public OWFullScreenVideoAd(Activity activity, String placementId, Listener listener) {
        this.activity = activity;
        this.placementId = placementId;
        events.set(listener);
    }

    /** Loaded, then ready; an id beginning with "nofill" fails with NO_FILL. */
    public void load() {
        ready = false;
        if (Placeholder.noFill(placementId)) {
            events.post(l -> l.onAdError(OnewaySdk.NO_FILL, "no fill"));
            return;
        }
        events.post(Listener::onAdLoaded);
        Placeholder.post(() -> {
            ready = true;
            events.now(Listener::onAdReady);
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
        View view = Placeholder.view(activity, "Oneway", "full-screen video", placementId, OnewaySdk.COLOR);
        Placeholder.onTap(view, null, () -> events.post(Listener::onAdClick));
        play.show(activity, view);
    }

    /** No event follows a destroy. */
    public void destroy() {
        events.set(null);
        ready = false;
        play.stop();
    }
}
