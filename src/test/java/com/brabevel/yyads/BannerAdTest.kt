/*
 * Drives loadBannerAd through the engine as a script would, then checks four things. A banner
 * lands at the given x and y in the window. The YY banner shows the server's image, and its close
 * button removes it. The IMB banner is sized to the placement width in pixels. A refused placement
 * gives a single onError carrying the server's code.
 */
package com.brabevel.yyads

import android.view.View
import android.widget.RelativeLayout
import com.brabevel.yesdk.utils.DensityUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerAdTest : AdsTestBase() {

    @Test
    fun bannerShowsInTheWindowAtXY() {
        call("loadBannerAd", "placementId" to "banner-gdt", "isCarousel" to false, "x" to 12, "y" to 34, "w" to 320, "h" to 50)
        assertEquals(listOf("onLoaded", "onShow"), statuses("loadBannerAd"))
        var view = engine.find("GDT banner gdt-banner-1")!!
        // Climbs from the ad's view to the child placed directly in the window, since that child's
        // layout params carry the x and y margins.
        while (view.parent !== engine.window()) view = view.parent as View
        val params = view.layoutParams as RelativeLayout.LayoutParams
        assertEquals(12, params.leftMargin)
        assertEquals(34, params.topMargin)
    }

    @Test
    fun yyBannerLoadsTheServersImageAndCloseTakesItOut() {
        call("loadBannerAd", "placementId" to "banner-yy", "isCarousel" to false, "x" to 0, "y" to 0, "w" to 320, "h" to 50)
        assertEquals(listOf("onLoaded", "onShow"), statuses("loadBannerAd"))
        engine.tap("yy_iv_cancel")
        assertEquals("onClosed", statuses("loadBannerAd").last())
        assertNull(engine.find("yy_iv_banner"))
        // Closing must leave the window with no children at all, not merely hide the banner.
        assertEquals(0, engine.window().childCount)
    }

    @Test
    fun imbBannerAsksForItsAdAtThePlacementsWidth() {
        call("loadBannerAd", "placementId" to "banner-imb", "isCarousel" to false, "x" to 0, "y" to 0, "w" to 320, "h" to 50)
        val ad = engine.find("InMobi native 1000000201")!!
        // The 320 is a dp width, and the ad view is expected at its pixel size, for example 880 at
        // density 2.75.
        assertEquals(DensityUtil.dip2px(engine.activity, 320f), ad.layoutParams.width)
    }

    @Test
    fun serverRefusalReachesTheScriptWithItsCode() {
        call("loadBannerAd", "placementId" to "no-such-banner", "isCarousel" to false, "x" to 0, "y" to 0, "w" to 320, "h" to 50)
        // single also asserts that the refusal produced exactly one event, with no load or show
        // before it.
        val error = engine.events.single()
        assertEquals("onError", error.status)
        assertEquals(1002, error.json.getInt("code"))
    }
}
