package com.brabevel.yyads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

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
        // GDT failed first; the retry asked for CSJ, whose failure the SDK logs too.
        assertTrue(ShadowLog.getLogsForTag("UEAds: ").any { it.msg.contains("Module-C:") })
    }
}
