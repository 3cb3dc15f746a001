/*
 * Common state for rewarded video ad subclasses: setConfig assigns the activity, placement, reward
 * listener and error listener, and subclasses use them in loadAd and show. The fields are lateinit
 * and set only by setConfig, so it must run before loadAd.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.RewardListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener

/**
 * 激励视频proxy包装类
 *
 * */
abstract class YYRewardVideoProxy {

    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: RewardListener
    lateinit var mEvent: UEInternalEventListener

    val tag: String = "rewardVideoAds"

    fun setConfig(
        context: Activity,
        adPlacement: AdPlacement,
        adListener: RewardListener,
        event: UEInternalEventListener
    ) {
        this.context = context
        this.mPlacement = adPlacement
        this.mAdListener = adListener
        this.mEvent = event
    }


    /**
     * 设置下载回调
     */
    open fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {}

    abstract fun show()

    abstract fun loadAd(id: String)

    /**
     * Unlike show and loadAd, destroy has an empty default, so subclasses with nothing to release
     * can leave it alone.
     */
    open fun destroy() {}

    interface UEInternalEventListener {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }
}
