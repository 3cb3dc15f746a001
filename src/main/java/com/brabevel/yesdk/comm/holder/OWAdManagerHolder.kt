/*
 * Configures the Oneway SDK with a non-blank app id and sets its debug mode from the config's
 * debug switch; the flag behind isInit makes later calls skip the whole setup.
 */
package com.brabevel.yesdk.comm.holder

import android.content.Context
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.utils.UELogger
import mobi.oneway.export.Ad.OnewaySdk

object OWAdManagerHolder {
    private var _sInit: Boolean = false
    val isInit: Boolean
        get() = _sInit

    fun init(context: Context, config: YOUEAdConfig, appId: String) {
        if (!appId.isNullOrBlank()) doInit(context, config, appId)
    }

    private fun doInit(context: Context, config: YOUEAdConfig, appId: String) {
        if (_sInit) return
        UELogger.i("Module-OW Start Loading")
        OnewaySdk.configure(context, appId)
        OnewaySdk.setDebugMode(config.isDeBug)
        _sInit = true
    }
}
