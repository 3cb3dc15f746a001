// Stand-in for the Oneway ad SDK (ad services are not rebuilt): a full-screen video ad.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.function.Consumer;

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
    private Listener listener;
    private boolean ready;
    private boolean completed;
    private Dialog dialog;
    private final Runnable complete = () -> {
        completed = true;
        Listener l = listener;
        if (l != null) l.onVideoComplete();
    };

    public OWFullScreenVideoAd(Activity activity, String placementId, Listener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Loaded, then ready; an id beginning with "nofill" fails with NO_FILL. */
    public void load() {
        ready = false;
        if (Placeholder.noFill(placementId)) {
            post(l -> l.onAdError(OnewaySdk.NO_FILL, "no fill"));
            return;
        }
        post(Listener::onAdLoaded);
        Placeholder.post(() -> {
            ready = true;
            Listener l = listener;
            if (l != null) l.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shown, then the video completes after PLAY_MS; closing the window reports the close. */
    public void show() {
        if (!ready) {
            post(l -> l.onVideoError("video not ready"));
            return;
        }
        ready = false;
        completed = false;
        View view = Placeholder.view(activity, "Oneway", "full-screen video", placementId, OnewaySdk.COLOR);
        Placeholder.onTap(view, null, () -> post(Listener::onAdClick));
        dialog = Placeholder.showFullScreen(activity, view, () -> {
            Placeholder.cancel(complete);
            dialog = null;
            boolean skipped = !completed;
            post(l -> l.onAdClose(skipped));
        });
        post(Listener::onAdShow);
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
