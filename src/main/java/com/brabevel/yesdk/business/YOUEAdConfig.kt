/*
 * Immutable settings bundle for the ad SDK; channel defaults to Constants.M_PLATFORM, and both
 * flags default to false.
 */
package com.brabevel.yesdk.business

import com.brabevel.yesdk.comm.Constants

data class YOUEAdConfig(
    val appId: String,
    val appName: String,
    val channel: Int = Constants.M_PLATFORM,
    val isDeBug: Boolean = false,
    val isMultiProcess: Boolean = false
)
