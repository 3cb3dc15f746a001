// Stand-in for the GDT ad SDK (ad services are not rebuilt): a banner view holding a placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.GDTPlaceholder;

import stubkit.Placeholder;

/**
 * loadAD: onADReceive (placeholder inside); once the view is in a window, onADExposure.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Activity activity;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean exposed;
    private boolean destroyed;

    private final Runnable exposure = this::expose;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    private void expose() {
        if (loaded && !exposed && !destroyed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    /** Ignored; the placeholder does not change on refresh. */
    public void setRefresh(int seconds) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (Placeholder.noFill(posId)) {
                listener.onNoAD(GDTPlaceholder.noFill());
                return;
            }
            removeAllViews();
            View ad = GDTPlaceholder.view(activity, "banner", posId);
            GDTPlaceholder.onTap(ad, activity, posId, () -> downloadConfirmListener, listener::onADClicked);
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loaded = true;
            exposed = false;
            listener.onADReceive();
            if (isAttachedToWindow()) {
                Placeholder.post(exposure);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        Placeholder.cancel(exposure);
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Placeholder.post(exposure);
    }
}
