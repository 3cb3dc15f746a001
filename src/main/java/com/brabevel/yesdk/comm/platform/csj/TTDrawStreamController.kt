/*
 * Loads express draw-feed ads from the TT SDK and wraps each one in a StreamAdExpress shell, so
 * callers deal only with the project's own listener types. load builds an AdSlot from the
 * placement's count and size and hands it to a fresh native loader. A load failure goes to mEvent
 * under the C platform constant, while a null ad list goes to mAdListener as a no-data error. Each
 * shell's setters install adapter listeners that forward the SDK's video and interaction
 * callbacks. Render results arrive only through the interaction adapter, so the caller sets that
 * listener before calling render.
 */
package com.brabevel.yesdk.comm.platform.csj

import android.view.View

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYDrawStreamProxy
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.StreamAdExpress
import com.brabevel.yesdk.listener.StreamAdInteractionListener
import com.brabevel.yesdk.listener.UEVideoListener
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：穿山甲draw信息流
 */
internal class TTDrawStreamController : YYDrawStreamProxy() {

    /**
     * Each wrapper keeps its own listeners, so ads from one load do not share them.
     */
    override fun load(id: String) {
        // adCount asks for that many ads in one response, and the express view is requested at the
        // placement's width and height.
        val slot = AdSlot.Builder()
            .setCodeId(id)
            .setAdCount(mPlacement.adCount)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(mPlacement.width, mPlacement.height)
            .build()
        // Each call creates a new loader and a new listener object, and results come back through
        // bindTTAdListener.
        TTAdManagerHolder.get().createAdNative(context).loadExpressDrawFeedAd(slot, bindTTAdListener())
    }

    private fun bindTTAdListener(): TTAdNative.NativeExpressAdListener {
        return object : TTAdNative.NativeExpressAdListener {

            /**
             * The SDK's own error code is kept, and the failure goes to mEvent tagged with the C
             * platform rather than to the caller's listener.
             */
            override fun onError(errorCode: Int, msg: String?) {
                UELogger.w("$tag Module-C:$errorCode msg--$msg")
                mEvent.onError(Constants.C_PLATFORM, errorCode, msg)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // Only a null list counts as no data and is reported with the project's
                // D_STM_TT_NO_DATA code; an empty list goes on to onAdLoaded as an empty list.
                if (ads == null) {
                    mAdListener.onError(getErrorCode(YYError.D_STM_TT_NO_DATA), "没有广告数据")
                    return
                }
                // A fresh list on each load, so earlier ads are not reported again.
                mAdListener.onAdLoaded(ads.mapTo(ArrayList()) { bindShellAdStreamView(it) })
            }
        }
    }

    /**
     * 绑定适配壳广告
     */
    private fun bindShellAdStreamView(ad: TTNativeExpressAd): StreamAdExpress {
        // The shell holds nothing but the SDK ad, and every method delegates to it, so destroying
        // the shell destroys the SDK ad.
        return object : StreamAdExpress {
            override fun getStreamView(): View {
                return ad.expressAdView
            }

            override fun getImgMode(): Int {
                return ad.imageMode
            }

            /**
             * Each call wraps the given listener in a new adapter before handing it to the SDK ad.
             */
            override fun setStreamAdInteractionListener(listener: StreamAdInteractionListener) {
                ad.setExpressInteractionListener(bindTTAdInteractionListener(listener))
            }

            override fun setStreamVideoAdListener(videoListener: UEVideoListener) {
                ad.setVideoAdListener(bindVideoListener(videoListener))
            }

            /**
             * The outcome of rendering is reported through the interaction adapter's
             * onRenderSuccess or onRenderFail, not by this call.
             */
            override fun render() {
                ad.render()
            }

            override fun destroy() {
                ad.destroy()
            }
        }
    }

    /**
     * Each SDK video callback is forwarded under the matching UEVideoListener name; an error
     * passes both the error code and the extra code through unchanged.
     */
    private fun bindVideoListener(listener: UEVideoListener): TTNativeExpressAd.ExpressVideoAdListener {
        return object : TTNativeExpressAd.ExpressVideoAdListener {
            override fun onVideoLoad() {
                listener.onVideoAdLoad()
            }

            override fun onVideoError(error: Int, extraCode: Int) {
                listener.onVideoAdError(error, extraCode)
            }

            override fun onVideoAdStartPlay() {
                listener.onVideoAdStartPlay()
            }

            override fun onVideoAdPaused() {
                listener.onVideoAdPaused()
            }

            /**
             * Resuming after a pause is reported as a start.
             */
            override fun onVideoAdContinuePlay() {
                listener.onVideoAdStartPlay()
            }

            override fun onProgressUpdate(current: Long, duration: Long) {
                listener.onProgressUpdate(current, duration)
            }

            override fun onVideoAdComplete() {
                listener.onVideoAdComplete()
            }

            override fun onClickRetry() {
                listener.onClickRetry()
            }
        }
    }

    /**
     * The view, type and size arguments from the SDK are dropped, so the listener only learns that
     * the event happened. On render failure the SDK's (msg, code) is passed to onRenderFailed as
     * (code, msg).
     */
    private fun bindTTAdInteractionListener(
        listener: StreamAdInteractionListener
    ): TTNativeExpressAd.ExpressAdInteractionListener {
        return object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                listener.onAdClicked()
            }

            /**
             * The impression is logged as a C-module presentation before it is passed on.
             */
            override fun onAdShow(view: View?, type: Int) {
                UELogger.i("$tag Present Module-C")
                listener.onAdShow()
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                listener.onRenderSuccess()
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                listener.onRenderFailed(code, msg)
            }
        }
    }
}
