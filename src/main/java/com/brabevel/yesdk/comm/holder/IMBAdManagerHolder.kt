/*
 * Starts the InMobi SDK with a non-blank app id and, when the config's debug switch is on, raises
 * its log level to DEBUG; the flag behind isInit makes later calls return without repeating this.
 */
package com.brabevel.yesdk.comm.holder

import android.content.Context
import com.inmobi.sdk.InMobiSdk
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.utils.UELogger

object IMBAdManagerHolder {
    private var _sInit: Boolean = false
    val isInit: Boolean
        get() = _sInit

    fun init(context: Context, config: YOUEAdConfig, appId: String?) {
        if (appId?.isNotBlank() == true) doInit(context, config, appId)
    }

    private fun doInit(context: Context, config: YOUEAdConfig, appId: String) {
        if (_sInit) return
        UELogger.i("Module-IM Start Loading")
        InMobiSdk.init(context, appId)
        if (config.isDeBug)  InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
        _sInit = true
    }
}
