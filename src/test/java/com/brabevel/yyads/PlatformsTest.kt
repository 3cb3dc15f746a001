package com.brabevel.yyads

import com.brabevel.yesdk.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each platform's controller, as the server picks it for a placement, shows its ad. */
@RunWith(RobolectricTestRunner::class)
class PlatformsTest : AdsTestBase() {

    private val splash = listOf("onAdShow", "onAdCanceled")
    private val interstitial = listOf("onAdLoaded", "onAdCached", "onAdShow")
    private val reward = listOf("onADLoaded", "onVideoCached", "onADShow")

    @Test
    fun everyPlatformShowsItsAd() {
        val size = arrayOf<Pair<String, Any>>("x" to 0, "y" to 0, "w" to 320, "h" to 200)
        for (p in listOf("splash-csj", "splash-bd", "splash-ow", "splash-imb", "splash-yy")) {
            check("loadSplashAd", splash, "placementId" to p, "timeout" to 3000, *size, ms = 6000)
        }
        for (p in listOf("interstitial-csj", "interstitial-bd", "interstitial-imb")) {
            check("loadInterstitialAd", interstitial, "placementId" to p, "isVertical" to true)
        }
        for (p in listOf("fullscreen-csj", "fullscreen-mtg", "fullscreen-ow")) {
            check("loadFullscreenVideoAd", interstitial, "placementId" to p, "isVertical" to true)
        }
        for (p in listOf("reward-csj", "reward-bd", "reward-mtg", "reward-ow")) {
            check("loadRewardVideoAd", reward, "placementId" to p, "userId" to "u", "orientation" to 1)
        }
        check("loadBannerAd", listOf("onLoaded", "onShow"), "placementId" to "banner-imb", "isCarousel" to false, *size)
    }

    /** The platform cache is per ad type, so each placement starts with none. */
    private fun check(method: String, expected: List<String>, vararg params: Pair<String, Any>, ms: Long = 1000) {
        SpUtils.clearAll(engine.activity)
        SpUtils.saveString(engine.activity, SpUtils.YOUE_ID, "yy-demo-app")
        engine.events.clear()
        call(method, *params, ms = ms)
        assertEquals("${params[0].second}", expected, statuses(method))
        engine.find("Close")?.let { engine.tap("Close") }
    }
}
