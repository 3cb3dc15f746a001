// Stand-in for the GDT ad SDK (ad services are not rebuilt): an interstitial / full-screen video ad, a placeholder "video" in a full-screen dialog.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.GDTPlaceholder;

import stubkit.FullScreenPlay;
import stubkit.Placeholder;

/**
 * loadAD: onADReceive, onRenderSuccess. loadFullScreenAD: onADReceive, onVideoCached,
 * onRenderSuccess. show()/showFullScreenAD: onADOpened, onADExposure, media onVideoStart, and
 * after PLAY_MS media onVideoComplete. Closing: media onVideoPageClose if the video had not
 * completed, then onADClosed. The ad is a video (adPatternType 2) and shows once.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private final FullScreenPlay play = new FullScreenPlay(this::opened, () -> {
        if (mediaListener != null) mediaListener.onVideoComplete();
    }, this::closed);

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty in this stub, so the option has no effect; the GDT SDK applies it to how the ad's
     * video plays.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * This setter and the next are empty here; the GDT SDK uses the min and max durations to bound
     * the video length of requested ads.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public int getAdPatternType() {
        // Fixed at 2 (video) in this stub; in the GDT SDK the value follows the loaded ad's
        // creative.
        return 2;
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
        play.stop();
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
        play.show(activity, ad);
    }

    private void opened() {
        if (destroyed) {
            return;
        }
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    private void closed(boolean skipped) {
        if (destroyed) {
            return;
        }
        Placeholder.post(() -> {
            if (skipped && mediaListener != null) {
                mediaListener.onVideoPageClose();
            }
            listener.onADClosed();
        });
    }
}
