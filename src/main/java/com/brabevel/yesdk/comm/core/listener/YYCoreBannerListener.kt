/*
 * Contract for a banner ad view: load an image with its link and jump type, release resources, and
 * hand out its view.
 */
package com.brabevel.yesdk.comm.core.listener

import android.view.ViewGroup

/**
 * 广告引擎Banner核心交互接口，提供规范服务及主要事件回调触发接口。
 */

interface YYCoreBannerListener {

    fun loadResource(imgUrl: String, link: String?, jumpType: Int?)

    fun destroy()

    fun getView(): ViewGroup

}
