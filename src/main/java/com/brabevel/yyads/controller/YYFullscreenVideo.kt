/*
 * Loads and shows a full-screen video ad for a module call, and reports each ad event back through
 * the same module context. loadFullscreenVideo builds a placement from the call's parameters,
 * configures the single ad instance and starts loading with a listener. When the listener hears
 * the ad is cached it shows it, and on close or error it destroys it. After destroy the ad field
 * stays null and is never recreated, so any later calls through it are skipped.
 */
package com.brabevel.yyads.controller

import android.content.res.Configuration
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.FullVideoAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.FullVideoListener
import com.brabevel.yyads.view.DownloadDialog

/**
 * 全屏视频广告
 */
class YYFullscreenVideo(uzModule: UZModule) : Controller() {

    private val context = uzModule.activity()
    private var mFullVideoAd: FullVideoAd? = FullVideoAd()

    /**
     * 加载全屏视频广告
     */
    fun loadFullscreenVideo(moduleContext: UZModuleContext) {
        val placement = AdPlacement.Builder()
        val adId: String = moduleContext.optString("placementId")
        placement.setAdId(adId)
        placement.setExpressViewAcceptedSize(
            500F,
            500F
        )
        // A true isVertical gives portrait and false gives landscape; the video length is limited
        // to 5 to 61.
        placement.setOrientation(if (moduleContext.optBoolean("isVertical")) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE)
        placement.setMinVideoDuration(5)
        placement.setMaxVideoDuration(61)
        // The config is set before loadFullVideo so the load uses this placement.
        mFullVideoAd?.setVideoConfig(context, placement.build())
        mFullVideoAd?.loadFullVideo(bindAdListener(moduleContext))
    }

    override fun destroy() {
        mFullVideoAd?.destroy()
        mFullVideoAd = null
    }

    /**
     * 绑定广告事件回调
     */
    private fun bindAdListener(moduleContext: UZModuleContext): FullVideoListener {
        return object : FullVideoListener {
            override fun onAdShow() {
                putResult(moduleContext, true, "onAdShow", false) {}
                // The download prompt is attached only once the ad is showing, and a
                // DownloadDialog opens only when an activity is passed in.
                mFullVideoAd?.setDownloadConfirmListener { activity, callback ->
                    activity?.let {
                        DownloadDialog(it, callback).show()
                    }
                }
            }

            override fun onAdClosed() {
                // Close and error are the only events that pass true as the fourth argument, and
                // both then release the ad.
                putResult(moduleContext, true, "onAdClosed", true) {}
                destroy()
            }

            override fun onError(error: Int?, msg: String?) {
                putResult(moduleContext, false, "onError", true, error, msg) {}
                destroy()
            }

            override fun onAdCached() {
                putResult(moduleContext, true, "onAdCached", false) {}
                // Display starts from the cached event, not from onAdLoaded.
                mFullVideoAd?.show()
            }

            override fun onAdClicked() {
                putResult(moduleContext, true, "onAdClicked", false) {}
            }

            override fun onAdComplete() {
                putResult(moduleContext, true, "onAdComplete", false) {}
            }

            override fun onAdLoaded() {
                putResult(moduleContext, true, "onAdLoaded", false) {}
            }

            override fun onAdSkipped() {
                putResult(moduleContext, true, "onAdSkipped", false) {}
            }

        }
    }
}
