// Stand-in for the CSJ ad SDK (ad services are not rebuilt): the ad loader and its load callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stubkit.Placeholder;

/**
 * Every placement id gets placeholder ads, posted to the main looper; ids beginning with "nofill"
 * get NO_FILL through the load callback's onError.
 */
public final class TTAdNative {
    public static final int NO_FILL = 20001;
    static final String PLATFORM = "CSJ";
    /** Dark red. */
    static final int COLOR = 0xFF8B1A1A;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "native", false);
    }

    /** Draw feed ads: full-height video ads, whose video events play out once shown. */
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, "draw", true);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, String kind, boolean video) {
        String id = slot.getCodeId();
        Placeholder.post(() -> {
            // Unlike the real SDK, which requests ads over the network and can fail for other
            // reasons such as network errors, this stub's onError only ever carries NO_FILL.
            if (Placeholder.noFill(id)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            float w = slot.getExpressViewAcceptedWidth();
            float h = slot.getExpressViewAcceptedHeight();
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                TextView view = Placeholder.view(context, PLATFORM, kind, id, COLOR);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        w > 0 ? px(w) : ViewGroup.LayoutParams.MATCH_PARENT,
                        h > 0 ? px(h) : ViewGroup.LayoutParams.WRAP_CONTENT));
                ads.add(new TTNativeExpressAd(view, w, h, video));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** The timeout is accepted; a placeholder never times out. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        String id = slot.getCodeId();
        Placeholder.post(() -> {
            if (Placeholder.noFill(id)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            TextView view = Placeholder.view(context, PLATFORM, "splash", id, COLOR);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdLoad(new TTSplashAd(view));
        });
    }

    /** Loaded, then cached. */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String id = slot.getCodeId();
        Placeholder.post(() -> {
            if (Placeholder.noFill(id)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            listener.onFullScreenVideoAdLoad(
                    new TTFullScreenVideoAd(Placeholder.view(context, PLATFORM, "fullscreen video", id, COLOR)));
            // The cached callback is posted straight after the load, since this stub downloads no
            // video, whereas the real SDK reports it only once the video has been fetched.
            Placeholder.post(listener::onFullScreenVideoCached);
        });
    }

    /** Loaded, then cached. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String id = slot.getCodeId();
        Placeholder.post(() -> {
            if (Placeholder.noFill(id)) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(
                    Placeholder.view(context, PLATFORM, "reward video", id, COLOR), slot));
            Placeholder.post(listener::onRewardVideoCached);
        });
    }

    private int px(float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
