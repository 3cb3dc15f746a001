/*
 * Exposes ad loading to the page's JavaScript as jsmethod_ calls on this module. Each load call
 * builds a fresh controller for its ad type, keeps it in a field, and passes the module context on
 * to it. The two render calls reuse the stream and draw-stream controllers stored by the matching
 * load, so a load must come before its render.
 */
package com.brabevel.yyads

import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yyads.controller.YYBannerAd
import com.brabevel.yyads.controller.YYDrawNativeStreamAd
import com.brabevel.yyads.controller.YYFullscreenVideo
import com.brabevel.yyads.controller.YYInterstitialAd
import com.brabevel.yyads.controller.YYNativeStreamAd
import com.brabevel.yyads.controller.YYRewardVideoAd
import com.brabevel.yyads.controller.YYSplashAd

class YYAdsManager(webView: UZWebView) : UZModule(webView) {

    /**
     * One controller per ad type; each load call overwrites its field, so only the latest instance
     * stays reachable from this module.
     */
    private var splashController: YYSplashAd? = null
    private var rewardController: YYRewardVideoAd? = null
    private var interstitialController: YYInterstitialAd? = null
    private var fullscreenVideoController: YYFullscreenVideo? = null
    private var bannerController: YYBannerAd? = null
    private var streamController: YYNativeStreamAd? = null
    private var drawStreamController: YYDrawNativeStreamAd? = null

    fun jsmethod_loadSplashAd(moduleContext: UZModuleContext) {
        // 加载开屏广告
        splashController = YYSplashAd(this)
        splashController?.loadSplashAd(moduleContext)
    }

    fun jsmethod_loadBannerAd(moduleContext: UZModuleContext) {
        // 加载banner广告
        bannerController = YYBannerAd(this)
        bannerController?.loadBannerAd(moduleContext)
    }

    fun jsmethod_loadInterstitialAd(moduleContext: UZModuleContext) {
        // 加载插屏广告
        interstitialController = YYInterstitialAd(this)
        interstitialController?.loadInterstitial(moduleContext)
    }

    fun jsmethod_loadFullscreenVideoAd(moduleContext: UZModuleContext) {
        // 加载全屏视频广告
        fullscreenVideoController = YYFullscreenVideo(this)
        fullscreenVideoController?.loadFullscreenVideo(moduleContext)
    }

    fun jsmethod_loadRewardVideoAd(moduleContext: UZModuleContext) {
        // 加载激励视频广告
        rewardController = YYRewardVideoAd(this)
        rewardController?.loadRewardVideo(moduleContext)
    }

    fun jsmethod_loadNativeStreamAd(moduleContext: UZModuleContext) {
        // 加载信息流广告
        streamController = YYNativeStreamAd(this)
        streamController?.loadNativeStreamAd(moduleContext)
    }

    /**
     * If jsmethod_loadNativeStreamAd has not run, streamController is null and the safe call skips
     * the request, so no view is inserted into the current window.
     */
    fun jsmethod_renderNativeStream(moduleContext: UZModuleContext) {
        // 渲染信息流广告
        streamController?.getAdView(moduleContext) { adView, para ->
            insertViewToCurWindow(adView, para)
        }
    }

    fun jsmethod_loadDrawNativeStreamAd(moduleContext: UZModuleContext) {
        // 加载draw信息流广告
        drawStreamController = YYDrawNativeStreamAd(this)
        drawStreamController?.loadDrawStream(moduleContext)
    }

    /**
     * Same flow as jsmethod_renderNativeStream, but with the controller stored by
     * jsmethod_loadDrawNativeStreamAd; nothing is inserted before that load.
     */
    fun jsmethod_renderDrawStream(moduleContext: UZModuleContext) {
        // 渲染draw信息流广告
        drawStreamController?.getAdView(moduleContext) { adView, para ->
            insertViewToCurWindow(adView, para)
        }
    }


}
