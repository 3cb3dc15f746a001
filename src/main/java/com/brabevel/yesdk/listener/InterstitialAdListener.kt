/*
 * Lifecycle callbacks of an interstitial ad from load and cache to close, including video
 * completion and errors whose code and message may be null.
 */
package com.brabevel.yesdk.listener

/**
 * 插屏广告事件回调
 */
interface InterstitialAdListener {
    fun onAdLoaded()
    fun onAdCached()
    fun onAdShow()
    fun onAdClicked()
    fun onVideoComplete()
    fun onAdClosed()
    fun onError(errorCode: Int?, errorMsg: String?)
}
