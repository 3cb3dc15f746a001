/*
 * Loads and shows a full-screen video interstitial through UnifiedInterstitialAD and maps its
 * callbacks onto mAdListener and mEvent. load builds the ad with the listener from
 * bindGDTAdListener, then applies a VideoOption and the duration bounds from mPlacement before
 * requesting it. When the ad arrives, the media listener is attached so that video completion,
 * errors and page close can be reported. show, destroy and setDownloadListener all act on mGDTAd
 * and do nothing until load has created it.
 */
package com.brabevel.yesdk.comm.platform.gdt

import android.app.Activity

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.qq.e.comm.util.AdError
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYFullScreenVideoProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：全屏视频
 */
internal class TXFullVideoController : YYFullScreenVideoProxy() {

    private var mGDTAd: UnifiedInterstitialAD? = null

    /**
     * The options are set on the new ad before loadFullScreenAD, so they apply to this request.
     */
    override fun load(id: String) {
        mGDTAd = UnifiedInterstitialAD(context, id, bindGDTAdListener())
        val option = VideoOption.Builder()
            .setAutoPlayMuted(false)
            .setDetailPageMuted(false)
            .setAutoPlayPolicy(1)
            .build()
        mGDTAd?.setVideoOption(option)
        mGDTAd?.setMinVideoDuration(mPlacement.minVideoDuration)
        mGDTAd?.setMaxVideoDuration(mPlacement.maxVideoDuration)
        mGDTAd?.loadFullScreenAD()
    }

    /**
     * The ad is shown only while the SDK reports it valid; otherwise the call returns silently and
     * gives the caller no callback.
     */
    override fun show() {
        mGDTAd?.let {
            if (it.isValid) {
                it.showFullScreenAD(context)
            }
        }
    }

    /**
     * Must be called after load, because it sets the listener on the current mGDTAd.
     */
    override fun setDownloadListener(listener: UEDownloadConfirmListener) {
        mGDTAd?.setDownloadConfirmListener(object : DownloadConfirmListener {
            override fun onDownloadConfirm(
                context: Activity?,
                scenes: Int,
                infoUrl: String?,
                callBack: DownloadConfirmCallBack?
            ) {
                listener.onDownloadConfirm(context, bindDownloadConfirmCallback(callBack))
            }
        })
    }

    override fun destroy() {
        mGDTAd?.destroy()
    }

    private fun bindGDTAdListener(): UnifiedInterstitialADListener {
        return object : UnifiedInterstitialADListener {
            /**
             * No-ad failures and video errors go to mEvent, whereas a render failure goes to
             * mAdListener with its own error code.
             */
            override fun onNoAD(adError: AdError?) {
                UELogger.w("G--FullscreenVideo-${adError?.errorCode} msg: ${adError?.errorMsg}")
                mEvent.onError(Constants.g_PLATFORM, adError?.errorCode, adError?.errorMsg)
            }

            override fun onADExposure() {
                UELogger.i("$tag Present Module-Gdt")
                mAdListener.onAdShow()
            }

            override fun onADClosed() {
                mAdListener.onAdClosed()
            }

            /**
             * The caller sees a successful render as onAdCached; the SDK's onVideoCached below is
             * not forwarded.
             */
            override fun onRenderSuccess() {
                mAdListener.onAdCached()
            }

            override fun onRenderFail() {
                mAdListener.onError(getErrorCode(YYError.FCV_TX_RENDER_FAILED), "广告渲染出错,可尝试重新加载广告")
            }

            /**
             * The media listener is attached here, so video completion and errors are observed
             * only for an ad that has arrived.
             */
            override fun onADReceive() {
                mAdListener.onAdLoaded()
                mGDTAd?.setMediaListener(bindMediaListener())
            }

            override fun onVideoCached() {

            }

            override fun onADClicked() {
                mAdListener.onAdClicked()
            }

            override fun onADLeftApplication() {

            }

            override fun onADOpened() {

            }


        }
    }

    private fun bindMediaListener(): UnifiedInterstitialMediaListener {
        return object : UnifiedInterstitialMediaListener {
            /**
             * Of the media events, only completion, error and page close are forwarded.
             */
            override fun onVideoInit() {

            }

            override fun onVideoLoading() {

            }

            override fun onVideoReady(readyTime: Long) {

            }

            override fun onVideoStart() {

            }

            override fun onVideoPause() {

            }

            override fun onVideoComplete() {
                mAdListener.onAdComplete()
            }

            override fun onVideoError(adError: AdError?) {
                UELogger.w("$tag Module-Gdt:${adError?.errorCode} msg: ${adError?.errorMsg}")
                mEvent.onError(Constants.g_PLATFORM, adError?.errorCode, adError?.errorMsg)
            }

            override fun onVideoPageOpen() {

            }

            /**
             * Closing the video page is reported to the caller as onAdSkipped.
             */
            override fun onVideoPageClose() {
                mAdListener.onAdSkipped()
            }
        }
    }

    /**
     * If the SDK passes no callback, confirm and cancel do nothing, and the user's choice is
     * dropped.
     */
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

}
