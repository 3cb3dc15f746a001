package com.brabevel.yyads

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
