/*
 * Loads and shows a full-screen video ad from the TT SDK through the shared ad manager. load
 * clears the held ad and asks for a new one in the placement's orientation. The load callback
 * stores the ad, attaches the interaction listener and tells the caller it loaded, so show only
 * has an effect after that callback. Load errors go to mEvent under the C platform constant, and
 * playback events go to mAdListener.
 */
package com.brabevel.yesdk.comm.platform.csj

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYFullScreenVideoProxy
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：穿山甲全屏视频
 */
internal class TTFullVideoController : YYFullScreenVideoProxy() {

    /**
     * Set once the ad is loaded; replaced on each load.
     */
    private var mTTAd: TTFullScreenVideoAd? = null

    override fun load(id: String) {
        // Cleared first, so a show between a new load and its callback does nothing instead of
        // replaying the previous ad.
        mTTAd = null
        // Orientation 2 is landscape; 1 and unset (0) ask for portrait.
        val slot = AdSlot.Builder()
            .setCodeId(id)
            .setSupportDeepLink(true)
            .setOrientation(if (mPlacement.orientation == 2) AdSlot.HORIZONTAL else AdSlot.VERTICAL)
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
             * A null ad is still reported as loaded; mTTAd then stays null, so a later show does
             * nothing.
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

    /**
     * Each SDK event maps to one mAdListener call, and a video bar click is reported as the ad
     * click.
     */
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
                mAdListener.onAdComplete()
            }

            override fun onSkippedVideo() {
                mAdListener.onAdSkipped()
            }
        }
    }

    /**
     * Does nothing before the ad is loaded.
     */
    override fun show() {
        mTTAd?.showFullScreenVideoAd(context)
    }

    /**
     * Only the reference is dropped, so show does nothing until the next load completes.
     */
    override fun destroy() {
        mTTAd = null
    }
}
