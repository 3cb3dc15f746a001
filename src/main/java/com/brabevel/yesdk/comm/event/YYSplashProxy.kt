/*
 * Shared base for splash ad subclasses: setConfig stores the activity, placement, splash listener
 * and error listener, and a subclass implements startLoad, which also takes the ViewGroup to load
 * into, and destroy. setConfig must run first, since these lateinit fields are set nowhere else.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity
import android.view.ViewGroup

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.SplashListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener

/**
 * splash proxy包装类
 *
 * */
abstract class YYSplashProxy {

    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: SplashListener
    lateinit var mEvent: UEInternalEventListener

    val tag: String = "splashAds"

    fun setConfig(
        context: Activity,
        adPlacement: AdPlacement,
        adListener: SplashListener,
        eventListener: UEInternalEventListener
    ) {
        this.context = context
        this.mPlacement = adPlacement
        this.mAdListener = adListener
        this.mEvent = eventListener
    }

    /**
     * Does nothing by default; subclasses override it to handle download confirmation.
     */
    open fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {}

    /**
     * 开始加载
     */
    abstract fun startLoad(id: String?, container: ViewGroup)

    /**
     * 停止加载
     */
    abstract fun destroy()

    interface UEInternalEventListener {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }
}
