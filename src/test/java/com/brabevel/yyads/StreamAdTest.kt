package com.brabevel.yyads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamAdTest : AdsTestBase() {

    @Test
    fun nativeStreamRendersInTheWindowWithEventsAtTheRenderCallback() {
        call("loadNativeStreamAd", "placementId" to "stream-csj", "w" to 300, "h" to 200)
        assertEquals(1, engine.events.single().json.getInt("count"))
        call("renderNativeStream", "x" to 0, "y" to 300)
        assertNotNull(engine.find("CSJ native csj-stream-1"))
        assertEquals(listOf("onRenderSuccess", "onAdShow"), statuses("renderNativeStream"))
    }

    @Test
    fun drawStreamRendersInTheWindow() {
        call("loadDrawNativeStreamAd", "placementId" to "draw-csj", "w" to 0, "h" to 0)
        assertEquals(listOf("onAdLoaded"), statuses("loadDrawNativeStreamAd"))
        call("renderDrawStream", "x" to 0, "y" to 0)
        assertNotNull(engine.find("CSJ draw csj-draw-1"))
    }

    @Test
    fun renderWithoutALoadedAdAnswersNoData() {
        call("loadNativeStreamAd", "placementId" to "no-such-placement", "w" to 300, "h" to 200)
        assertEquals(listOf("onError"), statuses("loadNativeStreamAd"))
        call("renderNativeStream", "x" to 0, "y" to 0)
        val noData = engine.events.last()
        assertEquals("noData", noData.status)
        assertEquals(-100, noData.json.getInt("code"))
    }
}
