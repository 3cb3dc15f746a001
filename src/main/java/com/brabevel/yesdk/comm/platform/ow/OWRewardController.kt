/*
 * Wraps an OWRewardedAd in the YYRewardVideoProxy calls. loadAd builds the ad with a listener
 * object and starts loading it. show plays it only after the ad says it is ready, and destroy
 * releases it. The listener turns each ad event into the matching call on mAdListener, and sends
 * load and video errors to mEvent.onError tagged with Constants.OW_PLATFORM. All three methods
 * share the one mOWRewardAd field, so show and destroy act on whatever the latest loadAd created.
 */
package com.brabevel.yesdk.comm.platform.ow

import mobi.oneway.export.Ad.OWRewardedAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYRewardVideoProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 *
 * Oneway 激励广告实现
 *
 */
class OWRewardController : YYRewardVideoProxy() {

    private var mOWRewardAd: OWRewardedAd? = null

    /**
     * Each call makes a new ad bound to the proxy's context and replaces the held one. The outcome
     * comes later through the listener, not as a return value.
     */
    override fun loadAd(id: String) {
        mOWRewardAd = OWRewardedAd(context, id, bindOWRewardListener())
        mOWRewardAd?.load()
    }

    override fun show() {
        // Before the video is ready nothing happens.
        mOWRewardAd?.let {
            if (it.isReady) {
                it.show()
            }
        }
    }

    override fun destroy() {
        mOWRewardAd?.destroy()
        // Cleared so that a later show or destroy does nothing until loadAd runs again.
        mOWRewardAd = null
    }

    private fun bindOWRewardListener(): OWRewardedAd.Listener {
        return object : OWRewardedAd.Listener {
            override fun onAdLoaded() {
                mAdListener.onADLoaded()
            }

            /**
             * Ready maps to onVideoCached, the point after which show will actually play the ad.
             */
            override fun onAdReady() {
                mAdListener.onVideoCached()
            }

            override fun onAdShow() {
                UELogger.i("$tag Present Module-OW")
                mAdListener.onADShow()
            }

            override fun onAdClick() {
                mAdListener.onVideoBarClick()
            }

            override fun onVideoComplete() {
                mAdListener.onADComplete()
            }

            override fun onReward(verified: Boolean) {
                // Only the verified flag is forwarded; the other reward fields are passed as null.
                mAdListener.onReward(verified, null, null, null, null, null)
            }

            /**
             * A skipped close reports onSKipVideo and then onClosed. A close that was not skipped
             * reports only onClosed.
             */
            override fun onAdClose(skipped: Boolean) {
                if (skipped) mAdListener.onSKipVideo()
                mAdListener.onClosed()
            }

            override fun onAdError(code: Int, msg: String?) {
                UELogger.w("$tag Module-OW:$code msg: $msg")
                mEvent.onError(Constants.OW_PLATFORM, code, msg)
            }

            /**
             * A video error brings no code of its own, so the code comes from
             * getErrorCode(YYError.RWD_OW_VIDEO_ERROR). onAdError instead forwards the platform's
             * code.
             */
            override fun onVideoError(msg: String?) {
                val code = getErrorCode(YYError.RWD_OW_VIDEO_ERROR)
                UELogger.w("$tag Module-OW:$code msg: $msg")
                mEvent.onError(Constants.OW_PLATFORM, code, msg)
            }
        }
    }

}
