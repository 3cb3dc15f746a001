package com.brabevel.yyads

import android.view.View
import android.widget.RelativeLayout
import com.brabevel.yesdk.ad.StreamAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.StreamAdExpress
import com.brabevel.yesdk.listener.StreamAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
    fun eachOfSeveralAdsReportsToItsOwnListener() {
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        for (source in listOf("stream-csj", "stream-gdt")) {
            first.clear()
            second.clear()
            StreamAd().setStreamConfig(engine.activity, AdPlacement.Builder().setAdId(source).setAdCount(2).build())
                .loadStreamAd(object : StreamAdListener {
                    override fun onAdLoaded(ads: ArrayList<StreamAdExpress>) {
                        ads[0].setStreamAdInteractionListener(recorder(first))
                        ads[1].setStreamAdInteractionListener(recorder(second))
                        ads.forEach { it.render() }
                    }

                    override fun onError(code: Int?, message: String?) {}
                })
            engine.pass(1000)
            assertTrue(source, "onRenderSuccess" in first)
            assertEquals(source, first, second)
        }
    }

    @Test
    fun drawStreamRendersInTheWindow() {
        call("loadDrawNativeStreamAd", "placementId" to "draw-csj", "w" to 0, "h" to 0)
        assertEquals(listOf("onAdLoaded"), statuses("loadDrawNativeStreamAd"))
        call("renderDrawStream", "x" to 0, "y" to 0)
        assertNotNull(engine.find("CSJ draw csj-draw-1"))
        assertEquals(listOf("onRenderSuccess", "onAdShow", "onVideoAdLoad", "onVideoAdStartPlay"), statuses("renderDrawStream"))
    }

    @Test
    fun renderingAgainMovesTheAdToTheNewY() {
        call("loadNativeStreamAd", "placementId" to "stream-csj", "w" to 300, "h" to 200)
        call("renderNativeStream", "x" to 0, "y" to 300)
        call("renderNativeStream", "x" to 0, "y" to 100)
        call("loadDrawNativeStreamAd", "placementId" to "draw-csj", "w" to 0, "h" to 0)
        call("renderDrawStream", "x" to 0, "y" to 0)
        call("renderDrawStream", "x" to 0, "y" to 50)
        assertEquals(2, engine.window().childCount)
        assertEquals(listOf(100, 50), listOf("CSJ native csj-stream-1", "CSJ draw csj-draw-1").map {
            var view = engine.find(it)!!
            while (view.parent !== engine.window()) view = view.parent as View
            (view.layoutParams as RelativeLayout.LayoutParams).topMargin
        })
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
