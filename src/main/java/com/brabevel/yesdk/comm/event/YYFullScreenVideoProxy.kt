/*
 * Shared lifecycle base for full-screen video ad subclasses: setConfig stores context, placement,
 * listener and error event, then a subclass loads by id, shows, and destroys after use. setConfig
 * has to come first, because every lateinit field is set only there.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.FullVideoListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener

/**
 * 全屏proxy包装类
 */
abstract class YYFullScreenVideoProxy {

    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: FullVideoListener
    lateinit var mEvent: UEInternalEvent

    val tag: String = "fullscreenVideoAds"

    fun setConfig(
        context: Activity,
        adPlacement: AdPlacement,
        listener: FullVideoListener,
        event: UEInternalEvent
    ) {
        this.context = context
        this.mPlacement = adPlacement
        this.mAdListener = listener
        this.mEvent = event
    }

    /**
     * 设置下载回调
     */
    open fun setDownloadListener(listener: UEDownloadConfirmListener){}


    /**
     * 开始加载
     */
    abstract fun load(id: String)

    /**
     * 展示
     */
    abstract fun show()

    /**
     * 使用完成后的销毁
     */
    abstract fun destroy()

    /**
     * Reaches subclasses through mEvent, which only setConfig assigns.
     */
    interface UEInternalEvent {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }

}
