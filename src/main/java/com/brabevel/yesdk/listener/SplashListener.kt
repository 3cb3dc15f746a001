/*
 * Callbacks of a splash ad: shown, clicked, ended, timed out, or failed with a code and message
 * that may be null.
 */
package com.brabevel.yesdk.listener

/**
 * 开屏广告事件回调
 */
interface SplashListener {
    fun onAdShow()
    fun onAdClicked()
    fun onAdCanceled()
    fun onTimeOut()
    fun onError(code: Int?, msg: String?)
}
