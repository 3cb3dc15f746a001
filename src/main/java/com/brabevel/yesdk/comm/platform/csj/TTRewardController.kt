/*
 * Loads and shows a rewarded video ad from the TT SDK and maps its callbacks onto the project's
 * reward listener. loadAd clears the held ad and sends a request carrying orientation, user ID and
 * custom data. The load callback stores the ad, attaches the interaction listener and reports it
 * loaded, so show only has an effect after that. Load errors go to mEvent under the C platform
 * constant. Playback errors, the reward result and the other events go to mAdListener.
 */
package com.brabevel.yesdk.comm.platform.csj

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYRewardVideoProxy
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：穿山甲激励视频
 */
internal class TTRewardController : YYRewardVideoProxy() {

    /**
     * Set once the ad is loaded; replaced on each loadAd.
     */
    private var mTTAd: TTRewardVideoAd? = null

    /**
     * The user ID and custom data go with the request, to come back with the reward.
     */
    override fun loadAd(id: String) {
        // Cleared first, so a show before the new load's callback does nothing instead of
        // replaying the old ad.
        mTTAd = null
        val slot = AdSlot.Builder()
            .setCodeId(id)
            .setSupportDeepLink(true)
            .setOrientation(if (mPlacement.orientation == 2) AdSlot.HORIZONTAL else AdSlot.VERTICAL)
            .setUserID(mPlacement.userID)
            .setMediaExtra(mPlacement.customData)
            .build()
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(slot, bindTTAdListener())
    }

    private fun bindTTAdListener(): TTAdNative.RewardVideoAdListener {
        return object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                UELogger.w("$tag Module-C:$code msg--$message")
                mEvent.onError(Constants.C_PLATFORM, code, message)
            }

            /**
             * A null ad is still reported as loaded, and show then does nothing because mTTAd is
             * null.
             */
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                mTTAd = ad
                ad?.setRewardAdInteractionListener(bindInteractionListener())
                mAdListener.onADLoaded()
            }

            override fun onRewardVideoCached() {
                mAdListener.onVideoCached()
            }
        }
    }

    private fun bindInteractionListener(): TTRewardVideoAd.RewardAdInteractionListener {
        return object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                UELogger.i("$tag Present Module-C")
                mAdListener.onADShow()
            }

            /**
             * A click on the video bar is reported as onVideoBarClick.
             */
            override fun onAdVideoBarClick() {
                mAdListener.onVideoBarClick()
            }

            override fun onAdClose() {
                mAdListener.onClosed()
            }

            override fun onVideoComplete() {
                mAdListener.onADComplete()
            }

            /**
             * A playback error comes after the ad was shown, so it goes to the caller, not to a
             * retry.
             */
            override fun onVideoError() {
                UELogger.w("$tag Module-C: video error")
                mAdListener.onError(getErrorCode(YYError.RWD_TT_VIDEO_ERROR), "视频播放出错")
            }

            /**
             * All five SDK values pass through unchanged and in the same order, and the sixth
             * argument is null.
             */
            override fun onRewardVerify(
                verify: Boolean,
                amount: Int,
                name: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
                mAdListener.onReward(verify, amount, name, errorCode, errorMsg, null)
            }

            override fun onSkippedVideo() {
                mAdListener.onSKipVideo()
            }
        }
    }

    /**
     * Does nothing before the ad is loaded.
     */
    override fun show() {
        mTTAd?.showRewardVideoAd(context)
    }
}
