/*
 * Puts the BD express interstitial behind YYInterstitialProxy. loadAd builds and loads a new ad
 * object whose listener forwards each SDK event to mAdListener, show displays it only once the SDK
 * reports it ready, and destroy releases the current one. Load failures go to mEvent with
 * B_PLATFORM as the failing platform.
 */
package com.brabevel.yesdk.comm.platform.bd

import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYInterstitialProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.utils.UELogger

/**
 * 百度插屏广告
 */
class BDInterstitialController : YYInterstitialProxy() {

    /**
     * Replaced on each loadAd.
     */
    private var mBDad: ExpressInterstitialAd? = null

    override fun loadAd(id: String) {
        mBDad = ExpressInterstitialAd(context, id, bindAdListener())
        mBDad?.load()
    }

    private fun bindAdListener(): ExpressInterstitialAd.InterstitialAdListener {
        return object : ExpressInterstitialAd.InterstitialAdListener {
            override fun onADLoaded() {
                mAdListener.onAdLoaded()
            }

            override fun onAdCacheSuccess() {
                mAdListener.onAdCached()
            }

            override fun onADExposed() {
                UELogger.i("$tag Present Module-BD")
                mAdListener.onAdShow()
            }

            override fun onAdClick() {
                mAdListener.onAdClicked()
            }

            override fun onAdClose() {
                mAdListener.onAdClosed()
            }

            override fun onAdFailed(reason: String?) {
                // The SDK gives only a message, so the code is the SDK's own interstitial failure
                // code.
                UELogger.w("$tag Module-BD:${YYError.INTS_BD_AD_FAILED.getErrorCode()} msg: $reason")
                mEvent.onError(Constants.B_PLATFORM, YYError.INTS_BD_AD_FAILED.getErrorCode(), reason)
            }
        }
    }

    override fun show() {
        // isReady == true treats a null ad (no loadAd yet) as not ready, so calling show before
        // loading only logs a warning.
        if (mBDad?.isReady == true) {
            mBDad?.show(context)
        } else {
            UELogger.w("$tag The Interstitial Ad is not ready")
        }
    }

    override fun destroy() {
        // Before any loadAd, mBDad is null and nothing runs.
        mBDad?.destroy()
    }

}
