/*
 * Shared base for banner ad subclasses: setInitConfig stores the activity, placement, ad listener
 * and optional error listener, and subclass startLoad and destroy then use them. setInitConfig
 * must run first, since reading an unset lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.BannerAdListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener

/**
 * bannerProxy包装类
 */
abstract class YYBannerProxy {

    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: BannerAdListener
    /**
     * Nullable here, unlike the error listener in the other proxies, so subclasses must null-check
     * it before reporting an error.
     */
    var mEvent: UEInternalEventListener? = null

    val tag: String = "bannerAds"

    fun setInitConfig(
        context: Activity,
        adPlacement: AdPlacement,
        adListener: BannerAdListener,
        eventListener: UEInternalEventListener?
    ) {
        this.context = context
        this.mPlacement = adPlacement
        this.mAdListener = adListener
        this.mEvent = eventListener
    }

    open fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
    }

    /**
     * 开始加载
     */
    abstract fun startLoad(id: String?)

    /**
     * 停止加载
     */
    abstract fun destroy()

    interface UEInternalEventListener {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }
}
