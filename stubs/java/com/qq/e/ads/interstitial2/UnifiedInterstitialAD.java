// Stand-in for the GDT ad SDK (ad services are not rebuilt): an interstitial / full-screen video ad, a placeholder "video" in a full-screen dialog.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.GDTPlaceholder;

import stubkit.Placeholder;

/**
 * loadAD: onADReceive, onRenderSuccess. loadFullScreenAD: onADReceive, onVideoCached,
 * onRenderSuccess. show()/showFullScreenAD: onADOpened, onADExposure, media onVideoStart, and
 * after PLAY_MS media onVideoComplete. Closing: media onVideoPageClose if the video had not
 * completed, then onADClosed. The ad is a video (adPatternType 2) and shows once.
 */
public class UnifiedInterstitialAD {
    private static final int PATTERN_VIDEO = 2;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private VideoOption videoOption;
    private int minVideoDuration;
    private int maxVideoDuration;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private boolean videoDone;
    private Dialog dialog;

    private final Runnable complete = this::complete;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMinVideoDuration(int seconds) {
        minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public int getAdPatternType() {
        return PATTERN_VIDEO;
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    public void show() {
        open(activity, "interstitial");
    }

    public void showFullScreenAD(Activity activity) {
        open(activity, "fullscreen video");
    }

    public void destroy() {
        destroyed = true;
        Placeholder.cancel(complete);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void load(boolean fullScreen) {
        Placeholder.post(() -> {
            if (destroyed) {
                return;
            }
            if (Placeholder.noFill(posId)) {
                listener.onNoAD(GDTPlaceholder.noFill());
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (fullScreen) {
                Placeholder.post(() -> {
                    if (!destroyed) {
                        listener.onVideoCached();
                    }
                });
            }
            Placeholder.post(() -> {
                if (!destroyed) {
                    listener.onRenderSuccess();
                }
            });
        });
    }

    private void open(Activity activity, String kind) {
        if (!isValid()) {
            Log.w(Placeholder.TAG, "GDT " + kind + " not ready: " + posId);
            return;
        }
        shown = true;
        View ad = GDTPlaceholder.view(activity, kind, posId);
        GDTPlaceholder.onTap(ad, activity, posId, () -> downloadConfirmListener, listener::onADClicked);
        dialog = Placeholder.showFullScreen(activity, ad, this::closed);
        Placeholder.post(() -> {
            if (destroyed || videoDone || !dialog.isShowing()) {
                return;
            }
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null && getAdPatternType() == PATTERN_VIDEO) {
                mediaListener.onVideoStart();
            }
            Placeholder.postDelayed(complete, Placeholder.PLAY_MS);
        });
    }

    private void complete() {
        videoDone = true;
        if (mediaListener != null && getAdPatternType() == PATTERN_VIDEO) {
            mediaListener.onVideoComplete();
        }
    }

    private void closed() {
        Placeholder.cancel(complete);
        boolean skipped = !videoDone;
        videoDone = true;
        if (destroyed) {
            return;
        }
        Placeholder.post(() -> {
            if (skipped && mediaListener != null && getAdPatternType() == PATTERN_VIDEO) {
                mediaListener.onVideoPageClose();
            }
            listener.onADClosed();
        });
    }
}
