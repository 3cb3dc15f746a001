/*
 * Loads native express feed ads through TTAdNative and hands them on as StreamAdExpress wrappers.
 * load builds an AdSlot from the code id and mPlacement and passes a listener from
 * bindTTAdListener. On success each TTNativeExpressAd is wrapped by bindShellAdStreamView, and the
 * whole list goes to mAdListener.onAdLoaded; SDK load errors go to mEvent instead. The wrapper's
 * setters turn the SDK's interaction, dislike and video callbacks into the library's listener
 * types through the bind helpers, so callers attach listeners to each ad and then call render.
 */
package com.brabevel.yesdk.comm.platform.csj

import android.view.View

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYStreamProxy
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.DislikeListener
import com.brabevel.yesdk.listener.StreamAdExpress
import com.brabevel.yesdk.listener.StreamAdInteractionListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.listener.UEVideoListener
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：穿山甲信息流
 */
internal class TTStreamController : YYStreamProxy() {

    /**
     * Assigned afresh on every load call, so each request uses a new native loader obtained from
     * TTAdManagerHolder.
     */
    private lateinit var mTTNative: TTAdNative

    /**
     * Holds the ads of the latest load only; each load's results replace the earlier ones.
     */
    private val mList = arrayListOf<StreamAdExpress>()

    /**
     * The ad count and the accepted express view size both come from mPlacement, and the result
     * arrives later in the listener from bindTTAdListener.
     */
    override fun load(id: String) {
        this.mTTNative = TTAdManagerHolder.get().createAdNative(context)
        val slot = AdSlot.Builder()
            .setCodeId(id)
            .setAdCount(mPlacement.adCount)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(mPlacement.width, mPlacement.height)
            .build()
        // Nothing is returned here; success and failure reach the caller only through the
        // callbacks below.
        this.mTTNative.loadNativeExpressAd(slot, bindTTAdListener())
    }

    private fun bindTTAdListener(): TTAdNative.NativeExpressAdListener {
        return object : TTAdNative.NativeExpressAdListener {

            /**
             * Load failures go to mEvent with the platform constant, not to mAdListener, unlike
             * the null-list case below.
             */
            override fun onError(errorCode: Int, msg: String?) {
                UELogger.w("$tag Module-C:$errorCode msg--$msg")
                mEvent.onError(Constants.C_PLATFORM, errorCode, msg)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // Only a null list is reported to mAdListener as a no-data error; an empty list
                // passes through and yields onAdLoaded with an empty list.
                if (ads == null) {
                    mAdListener.onError(getErrorCode(YYError.STM_TT_NO_DATA), "没有广告数据")
                    return
                }
                // The same mList object is passed on every load, so this clear also empties a list
                // a caller kept from an earlier load.
                mList.clear()
                for (ad in ads) {
                    mList.add(bindShellAdStreamView(ad))
                }
                mAdListener.onAdLoaded(mList)
            }
        }
    }

    /**
     * 绑定适配壳广告
     */
    private fun bindShellAdStreamView(ad: TTNativeExpressAd): StreamAdExpress {
        // Wraps one loaded ad; every setter binds the SDK callback of this ad to the listener given.
        return object : StreamAdExpress {
            /**
             * Delegates to the StreamAdExpress default; no SDK download-confirm listener is set on
             * this ad here.
             */
            override fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
                super.setDownloadConfirmListener(downloadListener)
            }

            override fun getStreamView(): View {
                return ad.expressAdView
            }

            override fun getImgMode(): Int {
                return ad.imageMode
            }

            override fun setStreamAdInteractionListener(listener: StreamAdInteractionListener) {
                ad.setExpressInteractionListener(bindTTAdInteractionListener(listener))
            }

            /**
             * The dislike callback is bound with the controller's context, not with the ad's view.
             */
            override fun setStreamAdDislikeCallback(dislikeListener: DislikeListener) {
                ad.setDislikeCallback(context, bindTTAdDislikeListener(dislikeListener))
            }

            override fun setStreamVideoAdListener(videoListener: UEVideoListener) {
                ad.setVideoAdListener(bindVideoListener(videoListener))
            }

            /**
             * Call render after setStreamAdInteractionListener, because render results arrive as
             * onRenderSuccess or onRenderFailed only through that listener.
             */
            override fun render() {
                ad.render()
            }

            /**
             * The wrapper keeps its reference to the ad, so later calls on it go to an ad that has
             * already been destroyed.
             */
            override fun destroy() {
                ad.destroy()
            }
        }
    }

    /**
     * Each SDK video event is forwarded to the matching UEVideoListener method with its arguments
     * unchanged.
     */
    private fun bindVideoListener(videoListener: UEVideoListener): TTNativeExpressAd.ExpressVideoAdListener {
        return object : TTNativeExpressAd.ExpressVideoAdListener {
            override fun onVideoLoad() {
                videoListener.onVideoAdLoad()
            }

            override fun onVideoError(error: Int, extraCode: Int) {
                videoListener.onVideoAdError(error, extraCode)
            }

            override fun onVideoAdStartPlay() {
                videoListener.onVideoAdStartPlay()
            }

            override fun onVideoAdPaused() {
                videoListener.onVideoAdPaused()
            }

            /**
             * A resume after a pause reaches the listener as another start-play event, so the
             * listener cannot tell a first start from a resume.
             */
            override fun onVideoAdContinuePlay() {
                videoListener.onVideoAdStartPlay()
            }

            override fun onProgressUpdate(current: Long, duration: Long) {
                videoListener.onProgressUpdate(current, duration)
            }

            override fun onVideoAdComplete() {
                videoListener.onVideoAdComplete()
            }

            override fun onClickRetry() {
                videoListener.onClickRetry()
            }
        }
    }

    /**
     * The view, type and size arguments are dropped.
     */
    private fun bindTTAdInteractionListener(listener: StreamAdInteractionListener): TTNativeExpressAd.ExpressAdInteractionListener {
        return object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                listener.onAdClicked()
            }

            override fun onAdShow(view: View?, type: Int) {
                // Show is the only interaction event that is logged, which marks the ad as
                // presented.
                UELogger.i("$tag Present Module-C")
                listener.onAdShow()
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                listener.onRenderSuccess()
            }

            /**
             * The argument order flips here: the SDK gives the message and then the code, and the
             * listener takes the code and then the message.
             */
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                listener.onRenderFailed(code, msg)
            }
        }
    }

    /**
     *穿山甲不喜欢弹框
     */
    private fun bindTTAdDislikeListener(dislikeListener: DislikeListener): TTAdDislike.DislikeInteractionCallback {
        // Position, value and the enforce flag pass through to DislikeListener unchanged.
        return object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                dislikeListener.onSelected(position, value, enforce)
            }

            override fun onCancel() {
                dislikeListener.onCancel()
            }

            override fun onShow() {
                dislikeListener.onShow()
            }
        }
    }

}
