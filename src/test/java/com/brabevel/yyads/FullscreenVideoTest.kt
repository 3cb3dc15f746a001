package com.brabevel.yyads

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullscreenVideoTest : AdsTestBase() {

    @Test
    fun videoShowsAndPlaysThrough() {
        call("loadFullscreenVideoAd", "placementId" to "fullscreen-gdt", "isVertical" to true, ms = 6000)
        assertEquals(listOf("onAdLoaded", "onAdCached", "onAdShow", "onAdComplete"), statuses("loadFullscreenVideoAd"))
        engine.tap("Close")
        assertEquals("onAdClosed", statuses("loadFullscreenVideoAd").last())
    }

    @Test
    fun errorOnceEveryOfferedPlatformFailed() {
        call("loadFullscreenVideoAd", "placementId" to "fullscreen-allfail", "isVertical" to true, ms = 3000)
        assertEquals(listOf("onError"), statuses("loadFullscreenVideoAd"))
    }
}
