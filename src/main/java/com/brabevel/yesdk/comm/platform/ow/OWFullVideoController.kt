/*
 * Loads and shows a Oneway full-screen video ad. load builds a new ad with its listener and starts
 * the load, and show plays the ad once it is ready. The listener maps Oneway's callbacks onto
 * mAdListener. Both ad errors and video errors go to mEvent under the OW platform constant.
 */
package com.brabevel.yesdk.comm.platform.ow

import mobi.oneway.export.Ad.OWFullScreenVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYFullScreenVideoProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：Oneway 全屏视频
 */
internal class OWFullVideoController : YYFullScreenVideoProxy() {

    private var mOWAd: OWFullScreenVideoAd? = null

    override fun load(id: String) {
        // The listener is given to the constructor, so it is in place before load starts.
        mOWAd = OWFullScreenVideoAd(context, id, bindOWAdListener())
        mOWAd?.load()
    }

    /**
     * Does nothing if load has not run or the ad is not ready, and the caller is not told.
     */
    override fun show() {
        mOWAd?.let {
            if (it.isReady) {
                it.show()
            }
        }
    }

    override fun destroy() {
        mOWAd?.destroy()
        mOWAd = null
    }

    private fun bindOWAdListener(): OWFullScreenVideoAd.Listener {
        return object : OWFullScreenVideoAd.Listener {
            override fun onAdLoaded() {
                mAdListener.onAdLoaded()
            }

            override fun onAdReady() {
                mAdListener.onAdCached()
            }

            override fun onAdShow() {
                UELogger.i("$tag Present Module-OW")
                mAdListener.onAdShow()
            }

            override fun onAdClick() {
                mAdListener.onAdClicked()
            }

            override fun onVideoComplete() {
                mAdListener.onAdComplete()
            }

            /**
             * A true skipped flag sends onAdSkipped before onAdClosed; otherwise only onAdClosed
             * is sent.
             */
            override fun onAdClose(skipped: Boolean) {
                if (skipped) mAdListener.onAdSkipped()
                mAdListener.onAdClosed()
            }

            /**
             * Ad errors keep the SDK's own code.
             */
            override fun onAdError(code: Int, msg: String?) {
                UELogger.w("$tag Module-OW:$code msg: $msg")
                mEvent.onError(Constants.OW_PLATFORM, code, msg)
            }

            /**
             * Video errors come with only a message, so they take the project's FCV_OW_VIDEO_ERROR
             * code.
             */
            override fun onVideoError(msg: String?) {
                val code = getErrorCode(YYError.FCV_OW_VIDEO_ERROR)
                UELogger.w("$tag Module-OW:$code msg: $msg")
                mEvent.onError(Constants.OW_PLATFORM, code, msg)
            }
        }
    }

}
