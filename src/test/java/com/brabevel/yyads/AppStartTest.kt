/*
 * Checks that app start brings up each ad platform with the right ids. The first test runs the
 * example engine and expects the ids the server returns. The second stores ids locally, points the
 * SDK at a server that no longer answers, and expects the stored ids instead. The third starts
 * without a channel and expects the app id to be saved anyway. Before each test the holders' init
 * flags are reset, and assertStarted checks the log lines that each platform's start writes.
 */
package com.brabevel.yyads

import adserver.AdServer
import com.brabevel.example.Engine
import com.brabevel.yesdk.comm.holder.BDAdManagerHolder
import com.brabevel.yesdk.comm.holder.GDTAdManagerHolder
import com.brabevel.yesdk.comm.holder.IMBAdManagerHolder
import com.brabevel.yesdk.comm.holder.MTGAdManagerHolder
import com.brabevel.yesdk.comm.holder.OWAdManagerHolder
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.comm.network.URL
import com.brabevel.yesdk.utils.SpUtils
import com.uzmap.pkg.uzcore.uzmodule.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The holders start their SDK once per process, and each test's app start is a new process. */
    @Before
    fun newProcess() = listOf(TTAdManagerHolder, GDTAdManagerHolder, BDAdManagerHolder, MTGAdManagerHolder,
        IMBAdManagerHolder, OWAdManagerHolder).forEach {
        // _sInit is a private static flag, so it is opened by reflection and set with a null
        // receiver. Without this reset, a holder started by an earlier test would skip starting
        // and log nothing.
        it.javaClass.getDeclaredField("_sInit").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun appStartStartsEachPlatformWithTheServersIds() {
        val engine = Engine(File("example/config.xml"))
        try {
            engine.pass(100)
            // YOUE_ID is the value the controllers later read with !!, so app start must save it.
            assertEquals("yy-demo-app", SpUtils.getString(context, SpUtils.YOUE_ID))
            assertStarted("CSJ" to "5000001", "GDT" to "1110000001", "Baidu" to "b0000001",
                "Mintegral" to "100001", "InMobi" to "imbaccount0001", "Oneway" to "owpublisher0001")
        } finally {
            engine.stop()
        }
    }

    @Test
    fun serverDownStartsEachPlatformWithItsStoredIds() {
        // The M_ID value holds two comma-separated parts. Only the first, 100009, is expected in
        // the start log.
        mapOf(SpUtils.C_ID to "5000009", SpUtils.G_ID to "1110000009", SpUtils.B_ID to "b0000009",
            SpUtils.M_ID to "100009,mtgkey009", SpUtils.IM_ID to "imbaccount0009", SpUtils.OW_ID to "owpublisher0009")
            .forEach { (key, id) -> SpUtils.saveString(context, key, id) }
        // Starting and at once stopping a server leaves a base URL where nothing answers, so the
        // id request fails.
        val server = AdServer.start(File("stubs/adserver"))
        server.stop()
        System.setProperty(URL.BASE_URL_PROPERTY, server.baseUrl())
        val info = AppInfo()
        mapOf("appId" to "yy-demo-app", "appName" to "demo", "debug" to "false", "channel" to "5")
            .forEach { (k, v) -> info.putFeatureValue("yyAds", k, v) }
        // The start hook is called directly with an AppInfo holding yyAds feature values, so the
        // SDK uses the URL set above.
        Application().onApplicationCreate(context, info)
        // Gives the failed request, and the fallback to the stored ids, time to finish before the
        // logs are read.
        Engine.passTime(200)
        assertStarted("CSJ" to "5000009", "GDT" to "1110000009", "Baidu" to "b0000009",
            "Mintegral" to "100009", "InMobi" to "imbaccount0009", "Oneway" to "owpublisher0009")
    }

    @Test
    fun appStartsWithoutAChannel() {
        val info = AppInfo()
        mapOf("appId" to "yy-demo-app", "appName" to "demo").forEach { (k, v) -> info.putFeatureValue("yyAds", k, v) }
        Application().onApplicationCreate(context, info)
        // With neither channel nor debug given, start must still save appId as YOUE_ID. This is
        // checked at once, without passing time.
        assertEquals("yy-demo-app", SpUtils.getString(context, SpUtils.YOUE_ID))
    }

    /** Each platform SDK stand-in logs the id it was started with. */
    private fun assertStarted(vararg ids: Pair<String, String>) {
        // A platform counts as started when some log line begins with its name and contains its
        // id.
        val logs = ShadowLog.getLogsForTag(stubkit.Placeholder.TAG).map { it.msg }
        for ((platform, id) in ids) {
            assertTrue("$platform $id in $logs", logs.any { it.startsWith(platform) && it.contains(id) })
        }
    }
}
