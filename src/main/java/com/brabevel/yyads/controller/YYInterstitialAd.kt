package com.brabevel.yyads.controller

import android.app.Activity
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.InterstitialAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.InterstitialAdListener
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yyads.view.DownloadDialog

/**
 * Wraps one interstitial ad for a module; the ad object is created once, and after destroy() it
 * stays null, so later loadInterstitial calls do nothing.
 */
class YYInterstitialAd(uzModule: UZModule) : Controller() {
    private var mInterstitial: InterstitialAd? = InterstitialAd()
    private val context = uzModule.activity()

    fun loadInterstitial(moduleContext: UZModuleContext) {
        //step1:设置AdPlacement
        val placement = AdPlacement.Builder().apply {
            setAdId(moduleContext.optString("placementId"))
            isVertical(moduleContext.optBoolean("isVertical"))
            setMinVideoDuration(5)
            setMaxVideoDuration(61)
        }.build()
        // The config has to be set before loadInterstitialAd, because the load uses this placement
        // and activity.
        mInterstitial?.setInterstitialAdConfig(context, placement)
        //step2:请求广告，调用success,fail的回调
        mInterstitial?.loadInterstitialAd(bindAdListener(moduleContext))
    }

    override fun destroy() {
        mInterstitial?.destroy()
        mInterstitial = null
    }

    /**
     * A new listener is built for each load and captures that call's moduleContext, so every ad
     * event is reported back to the caller who started the load.
     */
    private fun bindAdListener(moduleContext: UZModuleContext) = object : InterstitialAdListener {
        override fun onAdCached() {
            putResult(moduleContext, true, "onAdCached", returnResult = false) {}
            // The ad is shown as soon as it is cached, so loading and showing happen in one call
            // from the module's side.
            mInterstitial?.show()
        }

        override fun onAdClicked() {
            putResult(moduleContext, true, "onAdClicked", returnResult = false) {}
        }

        override fun onAdClosed() {
            putResult(moduleContext, true, "onAdClosed", returnResult = true) {}
            // Closing ends the ad's life: the instance is released and nulled, so the same
            // controller cannot show another ad.
            destroy()
        }

        override fun onAdLoaded() {
            putResult(moduleContext, true, "onAdLoaded", returnResult = false) {}
        }

        override fun onAdShow() {
            putResult(moduleContext, true, "onAdShow", returnResult = false) {}
            // The download confirmation listener is only registered once the ad has been shown.
            mInterstitial?.setDownloadConfirmListener(object : UEDownloadConfirmListener {
                override fun onDownloadConfirm(context: Activity?, callback: UEConfirmCallBack) {
                    // If the activity is null, no dialog appears and the callback is never called.
                    context?.let { DownloadDialog(it, callback).show() }
                }
            })
        }

        override fun onError(errorCode: Int?, errorMsg: String?) {
            putResult(
                moduleContext,
                false,
                "onError",
                returnResult = true,
                errorCode = errorCode,
                errorMsg = errorMsg
            ) {}
            // Like a close, an error releases the ad.
            destroy()
        }

        override fun onVideoComplete() {
            putResult(moduleContext, true, "onVideoComplete", returnResult = false) {}
        }
    }

}
