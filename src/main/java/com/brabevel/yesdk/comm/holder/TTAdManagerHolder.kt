/*
 * Starts the ByteDance ad SDK with a config built from the app id and YOUEAdConfig, and hands out
 * its ad manager through get. init ignores a null or blank id, doInit returns early once the flag
 * behind isInit is set, and buildConfig fills in the app name, texture-view video, notifications,
 * debug mode and multi-process support.
 */
package com.brabevel.yesdk.comm.holder

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.utils.UELogger

object TTAdManagerHolder {

    private var _sInit: Boolean = false
    val isInit: Boolean
        get() = _sInit

    /**
     * Fetches the manager straight from the SDK without checking isInit, so it gives what the SDK
     * returns even before init has run.
     */
    fun get(): TTAdManager {
        return TTAdSdk.getAdManager()
    }

    fun init(context: Context, config: YOUEAdConfig, id: String?) {
        // takeIf turns a blank id into null, so let runs doInit only for a non-blank id and a null
        // or blank one is silently ignored.
        id?.takeIf { it.isNotBlank() }?.let { doInit(context, config, it) }
    }

    private fun doInit(context: Context, config: YOUEAdConfig, id: String) {
        if (_sInit) return
        UELogger.i("Module-C Start Loading")
        TTAdSdk.init(context, buildConfig(config, id))
        _sInit = true
    }

    private fun customController() = object : TTCustomController() {
        override fun getDevOaid(): String {
            return super.getDevOaid()
        }
    }


    /**
     * The apply block calls each builder setter on the same TTAdConfig.Builder, and build turns
     * the finished settings into the config passed to TTAdSdk.init.
     */
    private fun buildConfig(config: YOUEAdConfig, id: String): TTAdConfig {
        return TTAdConfig.Builder().apply {
            appId(id)
            appName(config.appName)
            useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            allowShowNotify(true) //是否允许sdk展示通知栏提示
            debug(config.isDeBug) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
            directDownloadNetworkType() //允许直接下载的网络状态集合
            supportMultiProcess(config.isMultiProcess) //是否支持多进程，true支持
            needClearTaskReset()
        }.build()
    }
}
