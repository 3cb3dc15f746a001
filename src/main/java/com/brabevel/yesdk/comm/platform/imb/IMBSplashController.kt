package com.brabevel.yesdk.comm.platform.imb

import android.os.CountDownTimer
import android.view.ViewGroup
import com.inmobi.ads.InMobiNative
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.YYUIUtils

/**
 * Shows an InMobi native ad as a splash in the given container; it is canceled after PLAY_MS.
 */
class IMBSplashController : YYSplashProxy() {

    private var nativeAdListener: IMNativeAdListener? = null
    private var imbNativeAd: InMobiNative? = null
    private var executeTimer: CountDownTimer? = null //加载超时
    private var playTimer: CountDownTimer? = null //展示时长
    /**
     * False once the ad is cached or timed out: a later cached ad is not shown.
     */
    private var canLoad: Boolean = true

    override fun startLoad(id: String?, container: ViewGroup) {
        // Reset on each load, so a new request can show its ad even if the last one timed out.
        canLoad = true
        // A new listener on each load, bound to this container.
        nativeAdListener = IMNativeAdListener(bindAdListener(container))
        // The previous timer is canceled so it cannot fire a timeout error for this load.
        executeTimer?.cancel()
        executeTimer = initExecutionTimer(container)
        // InMobi placement ids are numeric; toLong() throws on anything else.
        imbNativeAd = InMobiNative(context, id!!.toLong(), nativeAdListener)
        imbNativeAd?.setDownloaderEnabled(true)
        imbNativeAd?.load()
        // Started after load, so the timeout counts from the request.
        executeTimer?.start()
    }

    private fun initExecutionTimer(container: ViewGroup): CountDownTimer {
        // The placement's timeout when set, else 2000 ms.
        val timeOut = if (mPlacement.adTimeOut > 0) mPlacement.adTimeOut.toLong() else 2000L
        // Ticks every 500 ms, but only onFinish acts.
        return object : CountDownTimer(timeOut, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Set before the error is reported, so an ad cached after the timeout is not
                // added.
                canLoad = false
                bindAdListener(container).onError("请求超时")
            }
        }
    }

    private fun initPlayTimer(): CountDownTimer {
        return object : CountDownTimer(PLAY_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                mAdListener.onAdCanceled()
            }
        }
    }

    private fun bindAdListener(container: ViewGroup): IMBAdListenerProxy {
        return object : IMBAdListenerProxy {
            override fun onShow() {
                UELogger.i("$tag Present Module-IM")
                mAdListener.onAdShow()
                // Started on impression. After PLAY_MS (5000 ms) the splash is reported as
                // canceled.
                playTimer = initPlayTimer().start()
            }

            override fun onCached(inMobiNative: InMobiNative?) {
                // Both isReady and canLoad must hold, so a ready ad arriving after the timeout is
                // dropped without any report.
                if (inMobiNative != null && inMobiNative.isReady && canLoad) {
                    canLoad = false
                    executeTimer?.cancel()
                    // Sized to the container, or to the screen before it is laid out.
                    val width = container.width.takeIf { it > 0 } ?: YYUIUtils.getScreenWidth(context)
                    val height = container.height.takeIf { it > 0 } ?: YYUIUtils.getScreenHeight(context)
                    container.addView(inMobiNative.getPrimaryViewOfWidthAndHeight(context,
                        container, container, width, height),
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }

            override fun onClick() = mAdListener.onAdClicked()

            // The landing page closing leaves the splash to its play timer.
            override fun onClosed() {}

            /**
             * Reached both from an SDK load failure and from the execution timer's timeout.
             */
            override fun onError(msg: String) {
                executeTimer?.cancel()
                UELogger.w("$tag Module-IM:" + YYError.SP_IMB_AD_FAILED.getErrorCode() + ", msg-" + msg)
                mEvent.onError(Constants.IMB_PLATFORM, YYError.SP_IMB_AD_FAILED.getErrorCode(), msg)
            }
        }
    }

    override fun destroy() {
        // The timers are canceled first, so none fires after the ad is destroyed.
        executeTimer?.cancel()
        playTimer?.cancel()
        playTimer = null
        nativeAdListener = null
        imbNativeAd?.destroy()
        imbNativeAd = null
    }

    companion object {
        /** How long the splash stays once shown. */
        private const val PLAY_MS = 5000L
    }
}
