/*
 * Lifecycle callbacks of a full-screen video ad: load, cache, show, click, complete, skip and
 * close, plus errors whose code and message may be null.
 */
package com.brabevel.yesdk.listener

/**
 * 全屏视频广告事件回调
 */
interface FullVideoListener {
    fun onAdLoaded()
    fun onAdCached()
    fun onAdShow()
    fun onAdClicked()
    fun onAdComplete()
    fun onAdSkipped()
    fun onAdClosed()
    fun onError(error: Int?, msg: String?)
}
