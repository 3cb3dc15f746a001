/*
 * Shared base for native stream ad subclasses: setConfig stores the activity, placement, stream
 * listener and error listener, and subclass load uses them for the given id. Running load before
 * setConfig reads unset lateinit fields and throws.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.StreamAdListener

/**
 * 信息流Proxy包装类
 */
abstract class YYStreamProxy {

    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: StreamAdListener
    lateinit var mEvent: UEEventListener

    val tag: String = "native streamAds"


    fun setConfig(
        context: Activity,
        placement: AdPlacement,
        listener: StreamAdListener,
        event: UEEventListener
    ) {
        this.context = context
        this.mPlacement = placement
        this.mAdListener = listener
        this.mEvent = event
    }


    abstract fun load(id: String)


    interface UEEventListener {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }
}
