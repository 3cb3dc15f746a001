/*
 * Callbacks for a feed video's playback. onProgressUpdate and onClickRetry have empty defaults, so
 * an implementer has to override only the other five.
 */
package com.brabevel.yesdk.listener

/**
 * 信息流视频广告回调
 */
interface UEVideoListener {
    fun onVideoAdLoad()
    fun onVideoAdError(errorCode: Int, extraCode: Int)
    fun onVideoAdStartPlay()
    fun onVideoAdPaused()
    fun onVideoAdComplete()
    fun onProgressUpdate(current: Long, duration: Long) {}
    fun onClickRetry() {}
}
