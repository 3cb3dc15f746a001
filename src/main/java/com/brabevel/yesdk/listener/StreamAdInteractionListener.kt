/*
 * Callbacks for one feed ad after it has loaded: whether it rendered, and when it is shown,
 * clicked or closed.
 */
package com.brabevel.yesdk.listener

/**
 * 信息流广告交互回调
 */
interface StreamAdInteractionListener {
    fun onRenderSuccess()
    fun onRenderFailed(code: Int?, message: String?)
    fun onAdShow()
    fun onAdClicked()
    fun onAdClosed()
}
