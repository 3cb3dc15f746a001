/*
 * Sets up the Baidu ad SDK: init ignores a null or blank app id, and doInit builds and starts the
 * SDK config with the app name, turns on four permission settings, then raises the flag that sInit
 * exposes.
 */
package com.brabevel.yesdk.comm.holder

import android.content.Context
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.utils.UELogger

object BDAdManagerHolder {
    private var _sInit: Boolean = false
    val sInit: Boolean
        get() = _sInit

    fun init(context: Context, config: YOUEAdConfig, appId: String?) {
        if (appId?.isNotBlank() == true) doInit(context, config, appId)
    }

    private fun doInit(context: Context, config: YOUEAdConfig, appId: String) {
        if (_sInit) return
        UELogger.i("Module-B Start Loading")
        BDAdConfig.Builder().setAppsid(appId).setAppName(config.appName).build(context).init()
        MobadsPermissionSettings.setPermissionReadDeviceID(true)
        MobadsPermissionSettings.setPermissionLocation(true)
        MobadsPermissionSettings.setPermissionStorage(true)
        MobadsPermissionSettings.setPermissionAppList(true)
        // The flag is set only after every step above has run, so a call that throws earlier
        // leaves it false and a later init tries the whole setup again.
        _sInit = true
    }

}
