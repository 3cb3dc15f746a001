/*
 * Loads an InMobi native ad as a banner and races the load against a two-second timer. If the ad
 * is cached in time, its primary view and a cancel button go into a FrameLayout sized from
 * mPlacement. That container is then handed to mAdListener.onLoaded. The cancel button empties the
 * container and reports onClosed, while failures and timeouts go to mEvent.
 */
package com.brabevel.yesdk.comm.platform.imb

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.inmobi.ads.InMobiNative
import com.brabevel.yesdk.R
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYBannerProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.DensityUtil
import com.brabevel.yesdk.utils.UELogger

class IMBannerController : YYBannerProxy(){

    /**
     * Built on first use and reused by every later load.
     */
    private val container : FrameLayout by lazy {
        FrameLayout(context)
    }

    private val btnCancel : View by lazy {
        // Inflated without a parent, so it takes the FrameLayout's default layout params when it
        // is added.
        context.layoutInflater.inflate(R.layout.yy_btn_cancel, null)
    }

    private var nativeAdListener : IMNativeAdListener?= null
    private var imbNativeAd: InMobiNative? = null
    private var executeTimer : CountDownTimer?= null //创建定时器
    private var canLoad: Boolean = true   //是否能load的标志


    override fun startLoad(id: String?) {
        // A null or empty id reports error 8100 at once and starts no load and no timer.
        if (id.isNullOrEmpty()) {
            UELogger.e("Fetch Ad Failed")
            mAdListener.onError(8100,"Internal Error")
            return
        }
        initView()
        canLoad = true
        nativeAdListener = IMNativeAdListener(bindAdListener())
        // Cancels a timer left from an earlier call so that it cannot report a timeout for this
        // load.
        executeTimer?.cancel()
        executeTimer = initExecutionTimer()
        // toLong throws NumberFormatException if the id is not numeric.
        imbNativeAd = InMobiNative(context, id.toLong(), nativeAdListener)
        imbNativeAd?.setDownloaderEnabled(true)
        imbNativeAd?.load()
        executeTimer?.start()
    }

    private fun initView() {
        // Set on each load, and the new listener replaces the previous one.
        btnCancel.setOnClickListener {
            container.removeAllViews()
            bindAdListener().onClosed()
        }
    }

    private fun initExecutionTimer(): CountDownTimer {
        return object : CountDownTimer(2000, 500) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // Clearing canLoad makes onCached ignore an ad that arrives after 2000 ms.
                canLoad = false
                bindAdListener().onError("请求超时")
            }
        }
    }

    private fun bindAdListener(): IMBAdListenerProxy {
        return object : IMBAdListenerProxy{
            override fun onLoaded() {
                super.onLoaded()
            }

            override fun onShow() {
                UELogger.i("$tag Present Module-IM")
                mAdListener.onShow()
            }

            override fun onCached(inMobiNative: InMobiNative?) {
                // Placement sizes are converted by DensityUtil.dip2px before they are used as
                // pixel sizes.
                var adWidth = DensityUtil.dip2px(context, mPlacement.width)
                var adHeight = DensityUtil.dip2px(context, mPlacement.height)
                // An ad that is not ready or arrives late is dropped, and no load callback is
                // sent.
                if (inMobiNative != null && inMobiNative.isReady && canLoad)  {
                    executeTimer?.cancel()
                    container.layoutParams =
                        ViewGroup.LayoutParams(adWidth, adHeight)
                    // Only the width of the ad view is fixed here, while the container itself
                    // keeps adHeight.
                    container.addView(inMobiNative.getPrimaryViewOfWidth(container.context,
                        container,
                        container,
                        adWidth))
                    // Added after the ad view, so the FrameLayout draws it on top.
                    container.addView(btnCancel)
                    // The caller receives the container with the cancel button, not the bare ad
                    // view.
                    mAdListener.onLoaded(container)
                }
            }

            override fun onClick() = mAdListener.onClicked()
            override fun onClosed() = mAdListener.onClosed()
            override fun onError(msg: String) {
                executeTimer?.cancel()
                UELogger.w("$tag Module-IM:" + YYError.BAN_IMB_FAILED.getErrorCode() + ", msg-" + msg)
                mEvent?.onError(Constants.IMB_PLATFORM,
                    YYError.BAN_IMB_FAILED.getErrorCode(),msg)
            }
        }
    }

    override fun destroy() {
        // Cancelling the timer stops a timeout from being reported after destroy.
        executeTimer?.cancel()
        nativeAdListener= null
        imbNativeAd?.destroy()
        imbNativeAd = null
    }

}
