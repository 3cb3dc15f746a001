/*
 * Receives the loaded feed ads as a list of StreamAdExpress, or an error whose code and message
 * may be null.
 */
package com.brabevel.yesdk.listener

/**
 * 信息流广告加载回调
 */
interface StreamAdListener {
    fun onAdLoaded(ads: ArrayList<StreamAdExpress>)
    fun onError(code: Int?, message: String?)
}
