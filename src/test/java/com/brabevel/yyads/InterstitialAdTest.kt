package com.brabevel.yyads

import com.brabevel.yesdk.ad.InterstitialAd
import com.brabevel.yesdk.business.AdPlacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InterstitialAdTest : AdsTestBase() {

    private fun load(vertical: Boolean) =
        call("loadInterstitialAd", "placementId" to "interstitial-gdt", "isVertical" to vertical)

    @Test
    fun interstitialShowsOnceCached() {
        load(true)
        assertEquals(listOf("onAdLoaded", "onAdCached", "onAdShow"), statuses("loadInterstitialAd"))
        engine.tap("Close")
        assertEquals("onAdClosed", statuses("loadInterstitialAd").last())
    }

    @Test
    fun otherOrientationDropsTheCachedPlatformAndWaitsForTheServer() {
        load(true)
        engine.tap("Close")
        engine.events.clear()
        serverDown()
        load(true)
        assertEquals(listOf("onAdLoaded", "onAdCached", "onAdShow"), statuses("loadInterstitialAd"))
        engine.tap("Close")
        engine.events.clear()
        load(false)
        assertEquals(listOf("onError"), statuses("loadInterstitialAd"))
    }

    @Test
    fun eachLoadOfOneInstanceGetsItsOwnRetries() {
        val events = mutableListOf<String>()
        val ad = InterstitialAd().setInterstitialAdConfig(engine.activity,
            AdPlacement.Builder().setAdId("interstitial-allfail").build())
        repeat(2) {
            ad.loadInterstitialAd(recorder(events))
            engine.pass(3000)
        }
        assertEquals(listOf("onError", "onError"), events)
        assertEquals(4, ShadowLog.getLogsForTag("UEAds: ").count { it.msg.contains("retrying") })
    }
}
