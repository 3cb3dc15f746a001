// Stand-in for the GDT ad SDK (ad services are not rebuilt): a splash ad, shown as a placeholder in the given container.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.GDTPlaceholder;

import stubkit.Placeholder;

/**
 * fetchAndShowIn: onADLoaded, then (placeholder added to the container) onADPresent, onADExposure,
 * and onADDismissed after PLAY_MS. A tap on the skip view dismisses early; the placeholder leaving
 * the window cancels the dismiss without further events.
 */
public class SplashAD {
    /**
     * Fixed in this stub, so onADLoaded gets load time plus 30 minutes; the GDT SDK reports each
     * ad's own expiry.
     */
    private static final long EXPIRE_MS = 30 * 60 * 1000L;

    private final Context context;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean finished;

    private final Runnable end = this::dismiss;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, posId, listener, fetchDelay);
    }

    /**
     * fetchDelay is ignored in this stub; the GDT SDK treats it as the fetch timeout.
     */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Placeholder.post(() -> {
            if (Placeholder.noFill(posId)) {
                finished = true;
                listener.onNoAD(GDTPlaceholder.noFill());
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
            Placeholder.post(() -> present(container));
        });
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    private void present(ViewGroup container) {
        View ad = GDTPlaceholder.view(context, "splash", posId);
        GDTPlaceholder.onTap(ad, GDTPlaceholder.activityOf(context), posId, () -> downloadConfirmListener,
                listener::onADClicked);
        if (skipContainer != null) {
            skipContainer.setOnClickListener(v -> dismiss());
        }
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        Placeholder.post(() -> {
            if (!finished) {
                listener.onADExposure();
            }
        });
        // This stub never calls onADTick; the GDT SDK sends countdown ticks while the splash
        // shows.
        Placeholder.postDelayed(end, Placeholder.PLAY_MS);
    }

    private void stop() {
        finished = true;
        Placeholder.cancel(end);
    }

    private void dismiss() {
        if (finished) {
            return;
        }
        stop();
        listener.onADDismissed();
    }
}
