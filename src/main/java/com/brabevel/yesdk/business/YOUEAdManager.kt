/*
 * Fluent builder that collects SDK settings through chained setters and turns them into a
 * YOUEAdConfig. Each setter overwrites one field and returns the same instance, so the setters can
 * be called in any order before build. Any field never set keeps its initial value.
 */
package com.brabevel.yesdk.business

import com.brabevel.yesdk.comm.Constants

class YOUEAdManager {
    private var appId = ""
    private var appName = ""
    private var isDeBug = false
    private var isMultiProcess = false

    private lateinit var config: YOUEAdConfig

    private var mChannel = Constants.M_PLATFORM

    fun appId(key: String): YOUEAdManager {
        this.appId = key
        return this
    }

    fun appName(name: String): YOUEAdManager {
        this.appName = name
        return this
    }
    fun setChannel(channel: Int):YOUEAdManager{
        this.mChannel = channel
        return this
    }

    fun deBug(isDeBug: Boolean): YOUEAdManager {
        this.isDeBug = isDeBug
        return this
    }

    fun supportMultiProcess(isMultiProcess: Boolean): YOUEAdManager {
        this.isMultiProcess = isMultiProcess
        return this
    }

    /**
     * Each call creates a new config from the current fields and stores it in config. Setter calls
     * made after build do not change a config already returned, because the data class copies the
     * values when it is constructed.
     */
    fun build(): YOUEAdConfig {
        config = YOUEAdConfig(appId, appName, mChannel,isDeBug, isMultiProcess)
        return config
    }
}
