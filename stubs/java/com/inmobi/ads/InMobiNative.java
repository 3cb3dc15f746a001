// Stand-in for the InMobi ad SDK (ad services are not rebuilt): a native ad and its primary view.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import stubkit.Placeholder;

/**
 * Serves the placeholder for every placement. InMobi placement ids are numeric, so instead of
 * the "nofill" prefix a placement whose decimal form begins with "9" (e.g. 9000000001) reports
 * no fill: onAdLoadFailed with StatusCode.NO_FILL and "no fill".
 * Events: onAdLoadSucceeded (posted after load()), onAdImpressed once the primary view is first
 * attached to a window, onAdClicked on a tap (InMobi asks no download confirmation).
 */
public class InMobiNative {
    private static final int COLOR = Color.parseColor("#BF360C");

    private final Context context;
    private final long placementId;
    private NativeAdEventListener listener;
    private boolean ready;
    private boolean impressed;
    private View primaryView;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setDownloaderEnabled(boolean enabled) {
    }

    public void load() {
        Placeholder.post(() -> {
            if (listener == null) {
                return;
            }
            if (Long.toString(placementId).startsWith("9")) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(
                        InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill"));
            } else {
                ready = true;
                listener.onAdLoadSucceeded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The ad's view, null until loaded; width in px (0 or less: the parent's width). */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return primaryView(context, width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View getPrimaryViewOfWidthAndHeight(Context context, View convertView, ViewGroup parent,
                                               int width, int height) {
        return primaryView(context, width, height);
    }

    private View primaryView(Context context, int width, int height) {
        if (!ready) {
            return null;
        }
        if (primaryView == null) {
            primaryView = Placeholder.view(context != null ? context : this.context, "InMobi",
                    "native", Long.toString(placementId), COLOR);
            primaryView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (impressed) {
                        return;
                    }
                    impressed = true;
                    Placeholder.post(() -> {
                        if (listener != null) {
                            listener.onAdImpressed(InMobiNative.this);
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            Placeholder.onTap(primaryView, null, () -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        primaryView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return primaryView;
    }

    public void destroy() {
        ready = false;
        listener = null;
        primaryView = null;
    }
}
