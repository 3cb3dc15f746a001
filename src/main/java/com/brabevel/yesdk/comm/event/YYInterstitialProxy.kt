/*
 * Shared state for interstitial ad subclasses: setConfig records activity, placement, ad listener
 * and error listener, which subclass loadAd, show and destroy then rely on. Each lateinit field is
 * set only in setConfig, so it must be called before any abstract method runs.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.InterstitialAdListener
import com.brabevel.yesdk.listener.InterstitialMediaListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener

/**
 * 插屏类
 * */
abstract class YYInterstitialProxy {
    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: InterstitialAdListener
    lateinit var mEvent: UEInternalEventListener

    val tag: String = "interstitialAds"

    fun setConfig(
        context: Activity,
        adPlacement: AdPlacement,
        adListener: InterstitialAdListener,
        event: UEInternalEventListener
    ) {
        this.context = context
        this.mPlacement = adPlacement
        this.mAdListener = adListener
        this.mEvent = event
    }


    /**
     * Empty default, so subclasses without download confirmation need not override it.
     */
    open fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {}

    /**
     * The body is empty, so setting a media listener has no effect unless a subclass overrides it.
     */
    @Deprecated("Useless")
    open fun setMediaListener(interstitialMediaListener: InterstitialMediaListener) {}

    abstract fun show()

    abstract fun loadAd(id: String)

    abstract fun destroy()

    interface UEInternalEventListener {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }
}
