// Stand-in for the Baidu ad SDK (ad services are not rebuilt): an interstitial ad shown over the activity.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import stubkit.Placeholder;

/**
 * load() reports onADLoaded then onAdCacheSuccess (or onAdFailed); show(activity) reports
 * onADExposed, and onAdClose when its window closes.
 */
public class ExpressInterstitialAd {
    private final Context context;
    private final String adPlaceId;
    private final InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private Dialog dialog;

    public ExpressInterstitialAd(Context context, String adPlaceId, InterstitialAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            if (destroyed) return;
            if (Placeholder.noFill(adPlaceId)) {
                listener.onAdFailed("no fill");
                return;
            }
            listener.onADLoaded();
            Placeholder.post(() -> {
                if (destroyed) return;
                ready = true;
                listener.onAdCacheSuccess();
            });
        });
    }

    /** True once cached and until shown. */
    public boolean isReady() {
        return ready && !destroyed;
    }

    public void show(Activity activity) {
        if (!isReady()) return;
        ready = false;
        View adView = Placeholder.view(context, BDAdConfig.PLATFORM, "interstitial", adPlaceId,
                BDAdConfig.PLACEHOLDER_COLOR);
        Placeholder.onTap(adView, null, () -> {
            if (!destroyed) listener.onAdClick();
        });
        dialog = Placeholder.showFullScreen(activity, adView, () -> {
            dialog = null;
            if (!destroyed) listener.onAdClose();
        });
        Placeholder.post(() -> {
            if (!destroyed) listener.onADExposed();
        });
    }

    /** Closes a showing ad without reporting onAdClose. */
    public void destroy() {
        destroyed = true;
        if (dialog != null) dialog.dismiss();
    }

    public interface InterstitialAdListener {
        void onADLoaded();

        void onAdCacheSuccess();

        void onADExposed();

        void onAdClick();

        void onAdClose();

        void onAdFailed(String reason);
    }
}
