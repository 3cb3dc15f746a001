/*
 * Hooks the host app's creation to start the ad SDK. onApplicationCreate reads the yyAds feature
 * values from AppInfo, builds a YOUEAdConfig through the YOUEAdManager builder, and hands it to
 * YOUEAdSdk.initSDK.
 */
package com.brabevel.yyads

import android.content.Context
import com.uzmap.pkg.uzcore.uzmodule.AppInfo
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate
import com.brabevel.yesdk.YOUEAdSdk
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.business.YOUEAdManager
import com.brabevel.yesdk.comm.Constants

class Application : ApplicationDelegate() {

    override fun onApplicationCreate(context: Context?, info: AppInfo?) {
        super.onApplicationCreate(context, info)
        // If either context or info is null, the SDK is not initialized at all and no error is
        // raised.
        context?.let { ctx ->
            info?.let { appInfo ->
                YOUEAdSdk.initSDK(ctx, buildConfig(appInfo))
            }
        }
    }

    private fun buildConfig(info: AppInfo): YOUEAdConfig {
        val appId = info.getFeatureValue("yyAds", "appId")
        val appName = info.getFeatureValue("yyAds", "appName")
        // Only the exact string "true" enables debug; "TRUE", "1" or a missing value all give
        // false, and supportMultiProcess below follows the same rule.
        val debug = info.getFeatureValue("yyAds", "debug") == "true"
        val channelValue = info.getFeatureValue("yyAds", "channel")
        // A missing or non-numeric channel feature falls back to the SDK's default channel.
        val channel = channelValue?.toIntOrNull() ?: Constants.M_PLATFORM
        val supportMultiProcess = info.getFeatureValue("yyAds", "supportMultiProcess") == "true"
        return YOUEAdManager().appId(appId)
            .appName(appName)
            .deBug(debug)
            .setChannel(channel)
            .supportMultiProcess(supportMultiProcess)
            .build()
    }

}
