// Stand-in for the CSJ ad SDK (ad services are not rebuilt): a loaded express (native or draw) ad and its callbacks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import stubkit.Placeholder;

/**
 * render() posts render success, then the show; a draw (video) ad then reports video load and
 * start, and its completion after Placeholder.PLAY_MS.
 */
public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private final boolean video;
    private ExpressAdInteractionListener interaction;
    private ExpressVideoAdListener videoListener;
    private boolean destroyed;
    private final Runnable complete = () -> {
        if (!destroyed && videoListener != null) {
            videoListener.onVideoAdComplete();
        }
    };

    TTNativeExpressAd(View view, float width, float height, boolean video) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.video = video;
        Placeholder.onTap(view, null, () -> {
            if (!destroyed && interaction != null) {
                interaction.onAdClicked(view, getImageMode());
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public View getExpressAdView() {
        return view;
    }

    /** The stand-in's own modes: 2 for a video ad, 1 for an image ad. */
    public int getImageMode() {
        return video ? 2 : 1;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interaction = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    /** Kept only; the placeholder has no "not interested" button, so it is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        Placeholder.post(() -> {
            if (destroyed || interaction == null) {
                return;
            }
            interaction.onRenderSuccess(view, width, height);
            Placeholder.post(this::shown);
        });
    }

    private void shown() {
        if (destroyed) {
            return;
        }
        if (interaction != null) {
            interaction.onAdShow(view, getImageMode());
        }
        if (video && videoListener != null) {
            videoListener.onVideoLoad();
            videoListener.onVideoAdStartPlay();
            Placeholder.postDelayed(complete, Placeholder.PLAY_MS);
        }
    }

    public void destroy() {
        destroyed = true;
        Placeholder.cancel(complete);
    }
}
