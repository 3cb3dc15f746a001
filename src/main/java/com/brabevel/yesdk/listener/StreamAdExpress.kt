package com.brabevel.yesdk.listener

import android.view.View

/**
 * 信息流广告
 */
interface StreamAdExpress {
    /**
     * 获取信息流广告view
     */
    fun getStreamView(): View

    /**
     * 渲染广告
     */
    fun render()

    /**
     * 执行Ad销毁
     */
    fun destroy()

    /**
     * 返回图片模式
     */
    @Deprecated(message = "Deprecated")
    fun getImgMode(): Int

    /**
     * 设置下载对话框监听
     */
    fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {}

    /**
     * 设置Dislike监听
     */
    fun setStreamAdDislikeCallback(
        dislikeListener: DislikeListener
    ) {
    }

    /**
     * 设置信息流交互监听
     */
    fun setStreamAdInteractionListener(listener: StreamAdInteractionListener) {}

    /**
     * 设置视频广告监听
     */
    fun setStreamVideoAdListener(videoListener: UEVideoListener) {}
}
