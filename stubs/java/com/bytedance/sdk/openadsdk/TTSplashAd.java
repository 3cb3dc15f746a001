// Stand-in for the CSJ ad SDK (ad services are not rebuilt): a loaded splash ad and its callbacks.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import stubkit.Placeholder;

/**
 * Once the listener is set, shown is posted if the splash view has been put in a container; after
 * Placeholder.PLAY_MS the time is over, unless the view was taken out (the ad destroyed) first.
 */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean shown;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (view.getParent() != null && listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(View view) {
        this.view = view;
        Placeholder.onTap(view, null, () -> {
            if (listener != null && view.getParent() != null) {
                listener.onAdClicked(view, 0);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Placeholder.cancel(timeOver);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        Placeholder.post(() -> {
            if (shown || view.getParent() == null) {
                return;
            }
            shown = true;
            listener.onAdShow(view, 0);
            Placeholder.postDelayed(timeOver, Placeholder.PLAY_MS);
        });
    }
}
