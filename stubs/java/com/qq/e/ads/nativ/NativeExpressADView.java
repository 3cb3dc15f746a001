// Stand-in for the GDT ad SDK (ad services are not rebuilt): one native express ad, a view holding a placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.GDTPlaceholder;

import stubkit.Placeholder;

/**
 * render(): onRenderSuccess (placeholder inside); once rendered and in a window, onADExposure. Sized
 * from its ADSize in dp; a size of 0 or less takes the offered width, and a 16:9 height.
 */
public class NativeExpressADView extends FrameLayout {
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    private final Runnable exposure = this::expose;

    NativeExpressADView(Context context, ADSize adSize, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    /** Ignored: the placeholder is not a video, so it reports no media events. */
    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void render() {
        Placeholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (!rendered) {
                View ad = GDTPlaceholder.view(getContext(), "native", posId);
                GDTPlaceholder.onTap(ad, GDTPlaceholder.activityOf(getContext()), posId,
                        () -> downloadConfirmListener, () -> listener.onADClicked(this));
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                rendered = true;
            }
            listener.onRenderSuccess(this);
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

    private void expose() {
        if (rendered && !exposed && !destroyed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Placeholder.post(exposure);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() > 0
                ? resolveSize(Math.round(adSize.getWidth() * density), widthMeasureSpec)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = adSize.getHeight() > 0 ? Math.round(adSize.getHeight() * density) : width * 9 / 16;
        height = resolveSize(height, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
