package com.brabevel.yyads

import android.view.View
import com.brabevel.yesdk.ad.SplashAd
import com.brabevel.yesdk.comm.core.view.YYWebViewActivity
import com.brabevel.yesdk.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubkit.Placeholder

@RunWith(RobolectricTestRunner::class)
class SplashAdTest : AdsTestBase() {

    private fun loadSplash(placementId: String) =
        call("loadSplashAd", "placementId" to placementId, "timeout" to 3000, "x" to 0, "y" to 0, "w" to 0, "h" to 0)

    @Test
    fun splashShowsInTheWindow() {
        loadSplash("splash-gdt")
        assertEquals(listOf("onAdShow"), statuses("loadSplashAd"))
        assertNotNull(engine.find("GDT splash gdt-splash-1"))
        // Without custom skip the platform skips by itself; no skip button of ours that does nothing.
        assertNull(engine.find("跳过"))
    }

    @Test
    fun noFillIsRetriedWithTheNextPlatform() {
        loadSplash("splash-retry")
        assertEquals(listOf("onAdShow"), statuses("loadSplashAd"))
        assertNotNull(engine.find("CSJ splash csj-splash-1"))
    }

    @Test
    fun downloadDialogAnswersThePlatformOncePerButton() {
        loadSplash("splash-gdt")
        engine.tap("GDT splash gdt-splash-1")
        engine.tap("下载")
        engine.tap("GDT splash gdt-splash-1")
        engine.tap("取消")
        val answers = ShadowLog.getLogsForTag(Placeholder.TAG).map { it.msg }
        assertEquals(1, answers.count { it == "GDT download confirmed: gdt-splash-1" })
        assertEquals(1, answers.count { it == "GDT download cancelled: gdt-splash-1" })
        assertEquals(listOf("onAdShow", "onAdClicked", "onAdClicked"), statuses("loadSplashAd"))
    }

    @Test
    fun yySplashWithJumpTypeOneOpensItsLinkInTheWebView() {
        loadSplash("splash-yy-web")
        assertEquals(listOf("onAdShow"), statuses("loadSplashAd"))
        engine.tap("yy_iv_splash")
        val intent = shadowOf(engine.activity).nextStartedActivity
        assertEquals(YYWebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://example.com/yy/landing", intent.getStringExtra("yy_url"))
    }

    @Test
    fun yySplashLoadedWhileHiddenStartsOnceShown() {
        engine.window().visibility = View.INVISIBLE
        loadSplash("splash-yy")
        assertEquals(emptyList<String>(), statuses("loadSplashAd"))
        engine.window().visibility = View.VISIBLE
        engine.pass(6000)
        assertEquals(listOf("onAdShow", "onAdCanceled"), statuses("loadSplashAd"))
    }

    @Test
    fun downloadListenerSetBeforeAnyLoadIsNoCrash() {
        SplashAd().setDownloadConfirmListener(recorder(mutableListOf()))
    }

    @Test
    fun unknownCachedPlatformIsReported() {
        SpUtils.saveInt(engine.activity, SpUtils.SPLASH_P, 3)
        loadSplash("splash-gdt")
        assertEquals(listOf("onError"), statuses("loadSplashAd"))
        assertEquals(6011, engine.events.single().json.getInt("code"))
    }

    @Test
    fun serverRefusalIsReportedWithItsCodeAndMessage() {
        loadSplash("no-such-placement")
        val error = engine.events.single()
        assertEquals("onError", error.status)
        assertEquals(1002, error.json.getInt("code"))
        assertEquals("unknown placement no-such-placement for opening", error.json.getString("msg"))
    }
}
