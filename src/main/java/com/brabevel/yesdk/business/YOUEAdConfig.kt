package com.brabevel.yesdk.business

/**
 * channel defaults to 5, the same value as Constants.M_PLATFORM.
 */
data class YOUEAdConfig(
    val appId: String,
    val appName: String,
    val channel: Int = 5,
    val isDeBug: Boolean = false,
    val isMultiProcess: Boolean = false
)
