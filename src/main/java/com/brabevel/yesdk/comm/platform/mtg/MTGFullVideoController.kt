/*
 * Loads and shows a Mintegral full-screen video ad. load splits the id into a placement and a
 * unit, builds a new ad, attaches the listener and starts the load. The listener maps Mintegral's
 * callbacks onto mAdListener. Load and show failures go to mEvent under the M platform constant
 * with the project's own codes, because the SDK gives only a message.
 */
package com.brabevel.yesdk.comm.platform.mtg

import com.mbridge.msdk.out.MBFullScreenVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYFullScreenVideoProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：Mintegral 全屏视频
 */
internal class MTGFullVideoController : YYFullScreenVideoProxy() {

    private var mMTGAd: MBFullScreenVideoAd? = null

    /**
     * id is "ad_id,unit_id": the placement id and the unit id.
     */
    override fun load(id: String) {
        // With no comma, the whole id becomes the placement and the unit is empty; for "a,b,c"
        // only "a" and "b" are used.
        val ids = id.split(",")
        mMTGAd = MBFullScreenVideoAd(context, ids[0], ids.getOrElse(1) { "" })
        mMTGAd?.setListener(bindMTGAdListener())
        mMTGAd?.load()
    }

    /**
     * Does nothing if load has not run or the ad is not ready, and the caller is not told.
     */
    override fun show() {
        mMTGAd?.let {
            if (it.isReady) {
                it.show()
            }
        }
    }

    override fun destroy() {
        mMTGAd?.destroy()
        mMTGAd = null
    }

    private fun bindMTGAdListener(): MBFullScreenVideoAd.Listener {
        return object : MBFullScreenVideoAd.Listener {
            override fun onLoadSuccess() {
                mAdListener.onAdLoaded()
            }

            override fun onVideoReady() {
                mAdListener.onAdCached()
            }

            override fun onLoadFailed(msg: String?) {
                val code = getErrorCode(YYError.FCV_MTG_LOAD_FAILED)
                UELogger.w("$tag Module-MTG:$code msg: $msg")
                mEvent.onError(Constants.M_PLATFORM, code, msg)
            }

            override fun onShow() {
                UELogger.i("$tag Present Module-MTG")
                mAdListener.onAdShow()
            }

            /**
             * A show failure goes to mEvent in the same way as a load failure, not to the caller's
             * listener.
             */
            override fun onShowFailed(msg: String?) {
                val code = getErrorCode(YYError.FCV_MTG_SHOW_FAILED)
                UELogger.w("$tag Module-MTG:$code msg: $msg")
                mEvent.onError(Constants.M_PLATFORM, code, msg)
            }

            override fun onClick() {
                mAdListener.onAdClicked()
            }

            override fun onVideoComplete() {
                mAdListener.onAdComplete()
            }

            /**
             * A skipped close sends onAdSkipped and then onAdClosed; a close without a skip sends
             * only onAdClosed.
             */
            override fun onClose(skipped: Boolean) {
                if (skipped) mAdListener.onAdSkipped()
                mAdListener.onAdClosed()
            }
        }
    }

}
