// Stand-in for the Oneway ad SDK (ad services are not rebuilt): a splash ad shown in a given container.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

import stubkit.Placeholder;

public class OWSplashAd {
    public interface Listener {
        void onAdShow();

        void onAdClick();

        /** The splash is over (its time ran out). */
        void onAdFinish();

        void onAdError(int code, String msg);
    }

    private final Activity activity;
    private final String placementId;
    private Listener listener;
    private final Runnable finish = () -> {
        Listener l = listener;
        if (l != null) l.onAdFinish();
    };

    public OWSplashAd(Activity activity, String placementId, Listener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Puts the ad in the container and reports it shown, then finished after PLAY_MS; an id
     * beginning with "nofill" fails with NO_FILL.
     */
    public void loadAndShow(ViewGroup container) {
        Placeholder.post(() -> {
            Listener l = listener;
            if (l == null) return;
            if (Placeholder.noFill(placementId)) {
                l.onAdError(OnewaySdk.NO_FILL, "no fill");
                return;
            }
            View view = Placeholder.view(activity, "Oneway", "splash", placementId, OnewaySdk.COLOR);
            Placeholder.onTap(view, null, () -> post(Listener::onAdClick));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            l.onAdShow();
            Placeholder.postDelayed(finish, Placeholder.PLAY_MS);
        });
    }

    /** No event follows a destroy. */
    public void destroy() {
        listener = null;
        Placeholder.cancel(finish);
    }

    private void post(Consumer<Listener> event) {
        Placeholder.post(() -> {
            Listener l = listener;
            if (l != null) event.accept(l);
        });
    }
}
