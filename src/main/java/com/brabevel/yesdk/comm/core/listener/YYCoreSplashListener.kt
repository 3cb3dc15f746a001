/*
 * Contract for a splash ad view that loads an image with its link and jump type, exposes its view,
 * and reports view errors.
 */
package com.brabevel.yesdk.comm.core.listener

import android.view.View

interface YYCoreSplashListener {

    fun loadResource(filePath: String, link: String?, jumpType: Int?)

    fun getView(): View

    interface YYCoreSplashEvent {
        fun onViewError()
    }
}
