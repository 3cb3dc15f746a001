/*
 * Puts the BD reward video behind YYRewardVideoProxy and maps each SDK callback onto mAdListener's
 * reward events. loadAd makes a new ad on each call, carrying the placement's userID and
 * customData, and show plays it only when the SDK says it is ready. Load failures and failed video
 * downloads go to mEvent with B_PLATFORM and a YYError code, not to mAdListener.
 */
package com.brabevel.yesdk.comm.platform.bd

import com.baidu.mobads.sdk.api.RewardVideoAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYRewardVideoProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 * 百度激励视频广告
 */
class BDRewardController : YYRewardVideoProxy() {

    /**
     * Null until the first loadAd and replaced by each later one.
     */
    private var mBDVideoAd: RewardVideoAd? = null

    /**
     * The user ID and custom data are set before load so the reward verification carries them.
     */
    override fun loadAd(id: String) {
        mBDVideoAd = RewardVideoAd(context, id, bindBDVideoListener())
        // userID and customData are nullable on AdPlacement and are passed as they are when the
        // Builder never set them.
        mBDVideoAd?.setUserId(mPlacement.userID)
        mBDVideoAd?.setExtraInfo(mPlacement.customData)
        mBDVideoAd?.load()
    }

    override fun show() {
        // A null ad counts as not ready, so calling show before loadAd only logs a warning.
        if (mBDVideoAd?.isReady == true) {
            mBDVideoAd?.show(context)
        } else {
            UELogger.w("$tag The Reward Video Ad is not ready")
        }
    }

    private fun bindBDVideoListener(): RewardVideoAd.RewardVideoAdListener {
        return object : RewardVideoAd.RewardVideoAdListener {
            override fun onAdLoaded() {
                mAdListener.onADLoaded()
            }

            override fun onVideoDownloadSuccess() {
                mAdListener.onVideoCached()
            }

            override fun onVideoDownloadFailed() {
                // A download failure comes with no SDK code, so it gets its own YYError code,
                // separate from RWD_BD_AD_FAILED, and a fixed message.
                val code = YYError.RWD_BD_VIDEO_DOWNLOAD_FAILED.getErrorCode()
                UELogger.w("$tag Module-BD:$code msg: video download failed")
                mEvent.onError(Constants.B_PLATFORM, code, "video download failed")
            }

            override fun onAdShow() {
                UELogger.i("$tag Present Module-BD")
                mAdListener.onADShow()
            }

            override fun onAdClick() {
                mAdListener.onVideoBarClick()
            }

            override fun onRewardVerify(rewardVerify: Boolean) {
                // Only the verified flag is given; the other reward fields are passed as null.
                mAdListener.onReward(rewardVerify, null, null, null, null, null)
            }

            override fun onPlayCompletion() {
                mAdListener.onADComplete()
            }

            override fun onAdSkip() {
                mAdListener.onSKipVideo()
            }

            override fun onAdClose() {
                mAdListener.onClosed()
            }

            override fun onAdFailed(reason: String?) {
                // The SDK gives only a message, so the code is the SDK's own reward failure code.
                UELogger.w("$tag Module-BD:${YYError.RWD_BD_AD_FAILED.getErrorCode()} msg: $reason")
                mEvent.onError(Constants.B_PLATFORM, YYError.RWD_BD_AD_FAILED.getErrorCode(), reason)
            }
        }
    }
}
