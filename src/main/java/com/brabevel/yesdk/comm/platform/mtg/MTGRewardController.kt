/*
 * Loads and shows a Mintegral rewarded video ad. loadAd splits the id into a placement and a unit,
 * builds a new ad, attaches the listener and loads it with the user ID and custom data. The
 * listener maps Mintegral's callbacks onto the project's reward listener. Load and show failures
 * go to mEvent under the M platform constant with the project's RWD codes, because the SDK gives
 * only a message.
 */
package com.brabevel.yesdk.comm.platform.mtg

import com.mbridge.msdk.out.MBRewardVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYRewardVideoProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 *
 * Mintegral 激励广告实现
 *
 */
class MTGRewardController : YYRewardVideoProxy() {

    private var mMTGRewardAd: MBRewardVideoAd? = null

    /**
     * id is "ad_id,unit_id": the placement id and the unit id. The user ID and custom data go
     * with the request.
     */
    override fun loadAd(id: String) {
        // "123,456" gives placement "123" and unit "456"; an id with no comma leaves the unit
        // empty.
        val ids = id.split(",")
        mMTGRewardAd = MBRewardVideoAd(context, ids[0], ids.getOrElse(1) { "" })
        mMTGRewardAd?.setListener(bindMTGRewardListener())
        mMTGRewardAd?.load(mPlacement.userID, mPlacement.customData)
    }

    override fun show() {
        // Before the video is ready nothing happens.
        mMTGRewardAd?.let {
            if (it.isReady) {
                it.show()
            }
        }
    }

    override fun destroy() {
        mMTGRewardAd?.destroy()
        mMTGRewardAd = null
    }

    private fun bindMTGRewardListener(): MBRewardVideoAd.Listener {
        return object : MBRewardVideoAd.Listener {
            override fun onLoadSuccess() {
                mAdListener.onADLoaded()
            }

            override fun onVideoReady() {
                mAdListener.onVideoCached()
            }

            override fun onLoadFailed(msg: String?) {
                val code = getErrorCode(YYError.RWD_MTG_LOAD_FAILED)
                UELogger.w("$tag Module-MTG:$code msg: $msg")
                mEvent.onError(Constants.M_PLATFORM, code, msg)
            }

            override fun onShow() {
                UELogger.i("$tag Present Module-MTG")
                mAdListener.onADShow()
            }

            override fun onShowFailed(msg: String?) {
                val code = getErrorCode(YYError.RWD_MTG_SHOW_FAILED)
                UELogger.w("$tag Module-MTG:$code msg: $msg")
                mEvent.onError(Constants.M_PLATFORM, code, msg)
            }

            /**
             * Clicks are reported as onVideoBarClick.
             */
            override fun onClick() {
                mAdListener.onVideoBarClick()
            }

            override fun onVideoComplete() {
                mAdListener.onADComplete()
            }

            /**
             * The SDK gives the name before the amount, so they are put in the listener's
             * amount-then-name order. The error code, message and last argument are null because
             * this SDK supplies none.
             */
            override fun onReward(verified: Boolean, rewardName: String?, rewardAmount: Int) {
                mAdListener.onReward(verified, rewardAmount, rewardName, null, null, null)
            }

            /**
             * A skipped close sends onSKipVideo and then onClosed; otherwise only onClosed is
             * sent.
             */
            override fun onClose(skipped: Boolean) {
                if (skipped) mAdListener.onSKipVideo()
                mAdListener.onClosed()
            }
        }
    }

}
