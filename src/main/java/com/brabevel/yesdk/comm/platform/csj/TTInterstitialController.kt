/*
 * Serves an interstitial by loading a full-screen video ad from the TT SDK. loadAd clears the held
 * ad and requests one oriented by the placement's vertical flag. The load callback stores the ad,
 * attaches the interaction listener and reports it loaded. show logs a warning and returns when no
 * ad is held. Load errors go to mEvent under the C platform constant, and later events go to
 * mAdListener, with video completion reported as onVideoComplete.
 */
package com.brabevel.yesdk.comm.platform.csj

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYInterstitialProxy
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：穿山甲插屏 (served through the full-screen video ad)
 */
internal class TTInterstitialController : YYInterstitialProxy() {

    /**
     * Set once the ad is loaded; replaced on each loadAd.
     */
    private var mTTAd: TTFullScreenVideoAd? = null

    override fun loadAd(id: String) {
        mTTAd = null
        val slot = AdSlot.Builder()
            .setCodeId(id)
            .setSupportDeepLink(true)
            .setOrientation(if (mPlacement.vertical) AdSlot.VERTICAL else AdSlot.HORIZONTAL)
            .build()
        TTAdManagerHolder.get().createAdNative(context).loadFullScreenVideoAd(slot, bindTTAdListener())
    }

    private fun bindTTAdListener(): TTAdNative.FullScreenVideoAdListener {
        return object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                UELogger.w("$tag Module-C:$code msg--$message")
                mEvent.onError(Constants.C_PLATFORM, code, message)
            }

            /**
             * A null ad is still reported as loaded, which leaves mTTAd null, so show only logs
             * the not-ready warning.
             */
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                mTTAd = ad
                ad?.setFullScreenVideoAdInteractionListener(bindInteractionListener())
                mAdListener.onAdLoaded()
            }

            override fun onFullScreenVideoCached() {
                mAdListener.onAdCached()
            }
        }
    }

    private fun bindInteractionListener(): TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        return object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                UELogger.i("$tag Present Module-C")
                mAdListener.onAdShow()
            }

            override fun onAdVideoBarClick() {
                mAdListener.onAdClicked()
            }

            override fun onAdClose() {
                mAdListener.onAdClosed()
            }

            override fun onVideoComplete() {
                mAdListener.onVideoComplete()
            }

            /**
             * No callback is forwarded for a skip.
             */
            override fun onSkippedVideo() {
            }
        }
    }

    override fun show() {
        // Read into a local so the null check and the call use the same value.
        val ad = mTTAd
        if (ad == null) {
            UELogger.w("$tag The Interstitial Ad is not ready")
            return
        }
        ad.showFullScreenVideoAd(context)
    }

    /**
     * Only the reference is dropped, so show logs not-ready until the next loadAd completes.
     */
    override fun destroy() {
        mTTAd = null
    }
}
