/*
 * Wraps a Tencent GDT RewardVideoAD behind the SDK's reward proxy. loadAd creates the ad with the
 * listener from bindGDTVideoListener, adds server-side verification options built from the
 * placement's userID and customData, and starts the load. The listener then maps GDT callbacks
 * onto mAdListener, and errors go to mEvent instead. show and setDownloadConfirmListener act on
 * the ad made by the latest loadAd call and do nothing before the first one.
 */
package com.brabevel.yesdk.comm.platform.gdt

import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.qq.e.comm.util.AdError
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYRewardVideoProxy
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.UELogger

/**
 *
 * 腾讯激励广告实现
 *
 */
class TXRewardController: YYRewardVideoProxy() {

    private var mGDTVideoAd: RewardVideoAD? = null


    override fun loadAd(id: String) {

        mGDTVideoAd = RewardVideoAD(context, id, bindGDTVideoListener(), true)
        // The verification options are set on the new ad before loadAD, so they apply to this
        // load.
        val options = ServerSideVerificationOptions.Builder()
                .setUserId(mPlacement.userID)
                .setCustomData(mPlacement.customData)
                .build()
        mGDTVideoAd?.setServerSideVerificationOptions(options)
        // 拉取广告
        mGDTVideoAd?.loadAD()
    }

    override fun show() {
        // No readiness check: before loadAd this does nothing, and after it the call goes straight
        // to GDT.
        mGDTVideoAd?.showAD(context)
    }

    override fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {

        // Unlike the interstitial controller, there is no validity check here, so the listener is
        // attached to whatever ad exists, even one that has not finished loading.
        mGDTVideoAd?.setDownloadConfirmListener(object : DownloadConfirmListener {
            override fun onDownloadConfirm(context: Activity?, scenes: Int, infoUrl: String?, callBack: DownloadConfirmCallBack?) {
                downloadListener.onDownloadConfirm(context, bindDownloadConfirmCallback(callBack))
            }

        })
    }

    private fun bindDownloadConfirmCallback(callBack: DownloadConfirmCallBack?): UEConfirmCallBack {
        return object : UEConfirmCallBack {
            override fun onConfirm() {
                callBack?.onConfirm()
            }

            override fun onCancel() {
                callBack?.onCancel()
            }
        }
    }

    /**
     * Several names change on the way through: onADClick becomes onVideoBarClick, onVideoComplete
     * becomes onADComplete and onADClose becomes onClosed.
     */
    private fun bindGDTVideoListener(): RewardVideoADListener {
        return object: RewardVideoADListener {
            override fun onADShow() {
                UELogger.i("$tag Present Module-Gdt")
                mAdListener.onADShow()
            }

            override fun onADExpose() {
            }

            override fun onADClick() {
                mAdListener.onVideoBarClick()
            }

            override fun onError(adError: AdError?) {
                UELogger.w("$tag Module-Gdt:${adError?.errorCode} msg: ${adError?.errorMsg}")
                // Both load and playback errors arrive here and go to the event channel with
                // platform 2.
                mEvent.onError(Constants.g_PLATFORM, adError?.errorCode, adError?.errorMsg)
            }

            override fun onReward(map: MutableMap<String, Any>?) {
                // Every reward is reported with true as the first argument and GDT's map as the
                // last; the four middle arguments are always null.
                mAdListener.onReward(true, null, null, null, null, map)
            }

            override fun onVideoCached() {
                mAdListener.onVideoCached()
            }

            override fun onADLoad() {
                mAdListener.onADLoaded()
            }

            override fun onADClose() {
                mAdListener.onClosed()
            }

            override fun onVideoComplete() {
                mAdListener.onADComplete()
            }

        }
    }


}
