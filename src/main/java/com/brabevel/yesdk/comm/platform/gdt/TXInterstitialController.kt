/*
 * Wraps a Tencent GDT UnifiedInterstitialAD behind the SDK's interstitial proxy and turns its
 * callbacks into calls on mAdListener, except load failures, which go to mEvent. loadAd builds the
 * ad with its listener, sets video options and the placement's duration bounds, and then starts
 * the load. The receive callback sets isValid, and setDownloadConfirmListener checks it, so the
 * confirm listener can only be attached after a successful load. show checks the GDT ad's own
 * validity, and destroy releases the ad.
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
import com.brabevel.yesdk.comm.event.YYInterstitialProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.InterstitialMediaListener
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.UELogger

/**
 *
 * 腾讯插屏广告
 *
 */
class TXInterstitialController: YYInterstitialProxy() {

    /**
     * Null until the first loadAd call; each later loadAd call replaces it.
     */
    private var mGDTad: UnifiedInterstitialAD ?= null
    /**
     * True after a successful receive and false after a no-ad result; only
     * setDownloadConfirmListener reads it.
     */
    private var isValid = false


    override fun loadAd(id: String) {
        // The callbacks below read mGDTad, which is already assigned by the time they run, because
        // loadAD is called only at the end of this method.
        mGDTad = UnifiedInterstitialAD(context, id, object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                mGDTad?.let {
                    // The media listener is attached only when the pattern type equals 2, and
                    // before onAdLoaded is reported, so onVideoComplete and video errors can reach
                    // mAdListener.
                    if (it.adPatternType == 2) {
                        it.setMediaListener(mediaListener())
                    }
                }
                // isValid is set before onAdLoaded, so a caller that attaches the download confirm
                // listener inside onAdLoaded passes the check.
                isValid = true
                mAdListener.onAdLoaded()
            }

            override fun onNoAD(adError: AdError?) {
                isValid = false
                UELogger.w( "$tag Module-Gdt:${adError?.errorCode} msg: ${adError?.errorMsg}")
                // Load failures go to the event channel with platform 2, not to the ad listener.
                mEvent.onError(Constants.g_PLATFORM, adError?.errorCode, adError?.errorMsg)
            }

            override fun onADOpened() {
                UELogger.i("$tag Present Module-Gdt")
                mAdListener.onAdShow()
            }

            override fun onADExposure() {
            }

            override fun onADClicked() {
                mAdListener.onAdClicked()
            }

            override fun onADLeftApplication() {
            }

            override fun onADClosed() {
                mAdListener.onAdClosed()
            }

            // A successful render is reported as onAdCached, separate from onAdLoaded, which fires
            // on receive.
            override fun onRenderSuccess() {
                mAdListener.onAdCached()
            }

            override fun onRenderFail() {
                // Render failures go to the ad listener with the SDK's own error code rather than
                // GDT's code.
                mAdListener.onError(YYError.INTS_TX_RENDER_FAILED.getErrorCode(), "广告渲染失败,可尝试重新加载")
            }

            override fun onVideoCached() {

            }

        })
        // These options and the duration bounds below are applied to the ad created above, before
        // loadAD starts the request.
        val videoOption = VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .build()

        mGDTad?.setVideoOption(videoOption)

        mGDTad?.setMinVideoDuration(mPlacement.minVideoDuration)
        mGDTad?.setMaxVideoDuration(mPlacement.maxVideoDuration)
        mGDTad?.loadAD()
    }

    private fun mediaListener(): UnifiedInterstitialMediaListener {
        return object : UnifiedInterstitialMediaListener {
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
                mAdListener.onVideoComplete()
            }

            override fun onVideoError(adError: AdError?) {
                // Video errors pass GDT's raw code and message straight to mAdListener instead of
                // through mEvent.
                mAdListener.onError(adError?.errorCode, adError?.errorMsg)
            }

            override fun onVideoPageOpen() {
            }

            override fun onVideoPageClose() {
            }

        }
    }


    override fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        // Before a successful receive the call returns silently, so a listener passed too early is
        // dropped and has to be set again later.
        if (!isValid) return
        mGDTad?.setDownloadConfirmListener(object : DownloadConfirmListener{
            override fun onDownloadConfirm(
                context: Activity?,
                scenes: Int,
                infoUrl: String?,
                callBack: DownloadConfirmCallBack?
            ) {
                // Turns GDT's confirm callback into the SDK's UEConfirmCallBack; scenes and
                // infoUrl are not forwarded.
                downloadListener.onDownloadConfirm(context, bindDownloadConfirmCallback(callBack))
            }
        })
    }

    /**
     * Each confirm request gets a new wrapper; if callBack is null, both methods do nothing.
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

    /**
     * Intentionally empty: video events reach mAdListener through mediaListener() instead.
     */
    override fun setMediaListener(interstitialMediaListener: InterstitialMediaListener) {
    }

    override fun show() {
        // Checks the GDT ad's own isValid, not the isValid field; if the check fails, only a
        // warning is logged and no error callback fires.
        if (mGDTad != null && mGDTad!!.isValid) {
            mGDTad?.show()
        } else {
            UELogger.w("$tag The Interstitial Ad is not ready")
        }
    }

    override fun destroy() {
        mGDTad?.destroy()
    }

}
