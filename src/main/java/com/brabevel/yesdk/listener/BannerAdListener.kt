/*
 * Callbacks a banner's host receives: load, show, click and close, the overlay and the dislike
 * dialog, and errors. The view passed to onLoaded may be null.
 */
package com.brabevel.yesdk.listener

import android.view.View

/**
 * banner广告事件回调
 */
interface BannerAdListener {
    fun onLoaded(view: View?)
    fun onShow()
    fun onClicked()
    fun onClosed()
    fun onShowAdOverLay()
    fun onAdCloseOverLay()
    fun onDislikeShow()
    fun onDislikeSelected(code: Int, msg: String?)
    fun onDislikeCanceled()
    fun onError(code: Int?, message: String?)
}
