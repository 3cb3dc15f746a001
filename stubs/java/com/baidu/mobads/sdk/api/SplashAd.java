// Stand-in for the Baidu ad SDK (ad services are not rebuilt): a splash ad shown in the app's container.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubkit.Placeholder;

/**
 * load() reports onADLoaded (or onAdFailed); show(container) puts the ad there, reports
 * onAdPresent, and onAdDismissed once it has stayed its time.
 */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private View adView;
    private final Runnable dismiss = this::dismiss;

    public SplashAd(Context context, String adPlaceId, SplashAdListener listener) {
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
            loaded = true;
            listener.onADLoaded();
        });
    }

    /** Shows a loaded ad in the container; does nothing before onADLoaded or a second time. */
    public void show(ViewGroup container) {
        if (!loaded || destroyed || adView != null) return;
        adView = Placeholder.view(context, BDAdConfig.PLATFORM, "splash", adPlaceId,
                BDAdConfig.PLACEHOLDER_COLOR);
        Placeholder.onTap(adView, null, () -> {
            if (!destroyed) listener.onAdClick();
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Placeholder.post(() -> {
            if (!destroyed) listener.onAdPresent();
        });
        Placeholder.postDelayed(dismiss, Placeholder.PLAY_MS);
    }

    private void dismiss() {
        if (destroyed) return;
        removeView();
        listener.onAdDismissed();
    }

    public void destroy() {
        destroyed = true;
        Placeholder.cancel(dismiss);
        removeView();
    }

    private void removeView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public interface SplashAdListener {
        void onADLoaded();

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String reason);
    }
}
