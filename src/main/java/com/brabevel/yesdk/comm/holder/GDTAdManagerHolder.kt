/*
 * Sets up the GDT ad SDK with the app id, then sets its channel from the config and turns on its
 * mediation tool. A null or blank id does nothing, and once isInit is true, later calls return at
 * once.
 */
package com.brabevel.yesdk.comm.holder

import android.content.Context
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.utils.UELogger

object GDTAdManagerHolder {
    private var _sInit: Boolean = false
    val isInit: Boolean
        get() = _sInit

    fun init(context: Context, config: YOUEAdConfig, appId: String?) {
        if (appId?.isNotBlank() == true) doInit(context, config, appId)
    }

    private fun doInit(context: Context, config: YOUEAdConfig, appId: String) {
        if (_sInit) return
        UELogger.i("Module-G Start Loading")
        GDTADManager.getInstance().initWith(context, appId)
        GlobalSetting.setChannel(config.channel)
        GlobalSetting.setEnableMediationTool(true)
        _sInit = true
    }
}
