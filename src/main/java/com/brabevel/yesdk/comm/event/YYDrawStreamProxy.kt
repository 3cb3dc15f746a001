/*
 * Shared base for draw-video stream ad subclasses: setConfig fills the four lateinit fields, and
 * subclass load then works against them for the given id. Calling load before setConfig reads
 * unset lateinit fields and throws.
 */
package com.brabevel.yesdk.comm.event

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.StreamAdListener

/**
 * 信息流drawVideo包装类
 */
abstract class YYDrawStreamProxy {

    lateinit var context: Activity
    lateinit var mPlacement: AdPlacement
    lateinit var mAdListener: StreamAdListener
    /**
     * Non-null, so setConfig must receive a real listener for error reporting.
     */
    lateinit var mEvent: UEEventListener

    val tag: String = "draw native streamAds"

    fun setConfig(
        context: Activity,
        placement: AdPlacement,
        adListener: StreamAdListener,
        event: UEEventListener
    ) {
        this.context = context
        this.mPlacement = placement
        this.mAdListener = adListener
        this.mEvent = event
    }

    /**
     * 开始加载
     */
    abstract fun load(id: String)

    interface UEEventListener {
        fun onError(errorP: Int, code: Int?, msg: String?)
    }
}
