/*
 * Loads an InMobi native ad through an IMNativeAdListener and races the load against a two-second
 * CountDownTimer, then places the cached ad in an IMBInterstitialDialog. loadAd builds a new
 * dialog, listener and timer, starts the load and then the timer. Whichever runs first, onCached
 * or the timer's onFinish, decides the outcome through canLoad. Success and show events go to
 * mAdListener and failures go to mEvent. show works only after an ad has been cached in time.
 */
package com.brabevel.yesdk.comm.platform.imb

import android.os.CountDownTimer
import com.inmobi.ads.InMobiNative
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYInterstitialProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.DensityUtil
import com.brabevel.yesdk.utils.UELogger

class IMBInterstitialController : YYInterstitialProxy() {

    /**
     * Set to false once the timeout fires, so any ad cached after that is ignored; each load sets
     * it again.
     */
    private var canLoad: Boolean = true   //是否能load的标志
    /**
     * Holds the single pending timeout, which is cancelled and replaced on each load.
     */
    private var executeTimer : CountDownTimer?= null //创建定时器
    private lateinit var nativeAdListener : IMNativeAdListener
    private var imbNativeAd: InMobiNative? = null
    private var mAdView : IMBInterstitialDialog?= null
    private var width : Int = 0
    private var height : Int = 0
    /**
     * Becomes true once an ad is cached before the timeout, and show checks it.
     */
    private var onAdLoadSucceed : Boolean = false



    override fun loadAd(id: String) {
        initialize(id)
    }

    override fun show() {
        // Does nothing if no ad has been cached yet or no dialog exists.
        if (onAdLoadSucceed && mAdView != null) {
            mAdView?.show()
        }

    }

    override fun destroy() {
        // Cancelling the timer first stops a late onFinish from reporting a timeout after
        // teardown.
        executeTimer?.cancel()
        imbNativeAd?.destroy()
        imbNativeAd = null
        mAdView?.cancel()
    }

    //初始化原生广告数据
    private fun initialize(id: String) {
        initView()
        canLoad = true
        nativeAdListener = IMNativeAdListener(bindAdListener())
        // Cancels any earlier timer so that a previous load's timeout cannot fire into this one.
        executeTimer?.cancel()
        executeTimer = initExecutionTimer()
        // The id must parse as a Long, or toLong throws NumberFormatException before any load
        // starts.
        imbNativeAd = InMobiNative(context, id.toLong(), nativeAdListener)
        imbNativeAd?.setDownloaderEnabled(true)
        imbNativeAd?.load()
        executeTimer?.start()
    }


    private fun initView() {
        mAdView = IMBInterstitialDialog(context,
            mPlacement.vertical)
        mAdView?.setCloseClickListener(object :
            IMBInterstitialDialog.IMBInterstitialListener {
            override fun onCloseClick() {
                mAdView?.cancel()
            }

            override fun onCancel() {
                mAdListener.onAdClosed()
            }
        })
    }

    private fun initExecutionTimer(): CountDownTimer {
        // Calls onFinish once after 2000 ms, and the 500 ms ticks do nothing.
        return object : CountDownTimer(2000, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                canLoad = false
                // Builds a new proxy only to report the timeout, and it reaches the same mEvent as
                // the proxy held by nativeAdListener.
                bindAdListener().onError("请求超时")
            }
        }
    }

    private fun bindAdListener(): IMBAdListenerProxy {
        return object : IMBAdListenerProxy{
            override fun onShow() {
                UELogger.i("$tag Present Module-IM")
                mAdListener.onAdShow()
            }

            override fun onLoaded() = mAdListener.onAdLoaded()
            override fun onCached(inMobiNative: InMobiNative?) {
                // An ad that is not ready, or one that arrives after the timeout has cleared
                // canLoad, is dropped without any callback.
                if (inMobiNative != null && inMobiNative.isReady && canLoad) {
                    onAdLoadSucceed = true
                    executeTimer?.cancel()
                    mAdListener.onAdCached()
                    // Portrait gives 230 x 345 dp and landscape gives 345 x 230 dp, each converted
                    // to pixels.
                    width = if (mPlacement.vertical) {
                        DensityUtil.dip2px(context, 230f)
                    } else {
                        DensityUtil.dip2px(context, 345f)
                    }
                    height = if (mPlacement.vertical) {
                        DensityUtil.dip2px(context, 345f)
                    } else {
                        DensityUtil.dip2px(context, 230f)
                    }
                    // The dialog's container is passed for both view arguments, and the dialog
                    // adds the returned view at its own size.
                    mAdView?.setAdView( inMobiNative.getPrimaryViewOfWidthAndHeight(context,
                        mAdView?.getContainer(),
                        mAdView?.getContainer(),
                        width,
                        height))
                }
            }

            override fun onClick() = mAdListener.onAdClicked()

            override fun onClosed() = mAdListener.onAdClosed()

            override fun onError(msg: String) {
                executeTimer?.cancel()
                UELogger.w("$tag Moduel-IMB:" + YYError.INTS_IMB_FAILED.getErrorCode() + " msg: "+msg)
                // Both timeouts and listener errors end here, tagged with the IMB platform and the
                // INTS_IMB_FAILED code.
                mEvent.onError(Constants.IMB_PLATFORM,
                    YYError.INTS_IMB_FAILED.getErrorCode(),msg)
            }
        }
    }


}
