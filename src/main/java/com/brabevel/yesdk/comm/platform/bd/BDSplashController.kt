package com.brabevel.yesdk.comm.platform.bd

import android.view.ViewGroup
import com.baidu.mobads.sdk.api.SplashAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 * 百度开屏广告
 */
class BDSplashController : YYSplashProxy() {

    /**
     * Set by startLoad and cleared by destroy. After destroy, a late onADLoaded finds null and
     * shows nothing.
     */
    private var mBDSplash: SplashAd? = null

    override fun startLoad(id: String?, container: ViewGroup) {
        if (id.isNullOrBlank()) {
            // Reported as a platform error, so the mediation asks the server for another platform.
            mEvent.onError(Constants.B_PLATFORM, YYError.SP_BD_AD_FAILED.getErrorCode(), "empty placement id")
            return
        }
        // The listener captures this container, so the ad is shown in the container passed to this
        // call.
        mBDSplash = SplashAd(context, id, bindSplashListener(container))
        mBDSplash?.load()
    }

    private fun bindSplashListener(container: ViewGroup): SplashAd.SplashAdListener {
        return object : SplashAd.SplashAdListener {
            override fun onADLoaded() {
                // Shown as soon as it is loaded, in the container the caller gave.
                mBDSplash?.show(container)
            }

            override fun onAdPresent() {
                UELogger.i("$tag Present Module-BD")
                mAdListener.onAdShow()
            }

            override fun onAdClick() {
                mAdListener.onAdClicked()
            }

            /**
             * A dismissal is reported as canceled. This controller sends no separate close event.
             */
            override fun onAdDismissed() {
                mAdListener.onAdCanceled()
            }

            override fun onAdFailed(reason: String?) {
                // The SDK gives only a message, so the code is the SDK's own splash failure code.
                UELogger.w("$tag Module-BD:${YYError.SP_BD_AD_FAILED.getErrorCode()} msg: $reason")
                mEvent.onError(Constants.B_PLATFORM, YYError.SP_BD_AD_FAILED.getErrorCode(), reason)
            }
        }
    }

    override fun destroy() {
        mBDSplash?.destroy()
        mBDSplash = null
    }

}
