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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun appStartStoresIdsAndStartsEachPlatform() {
        val engine = Engine(File("example/config.xml"))
        try {
            engine.pass(100)
            assertEquals("yy-demo-app", SpUtils.getString(context, SpUtils.YOUE_ID))
            assertEquals("5000001", SpUtils.getString(context, SpUtils.C_ID))
            assertEquals("1110000001", SpUtils.getString(context, SpUtils.G_ID))
            assertEquals("b0000001", SpUtils.getString(context, SpUtils.B_ID))
            assertEquals("100001,mtgkey001", SpUtils.getString(context, SpUtils.M_ID))
            assertEquals("imbaccount0001", SpUtils.getString(context, SpUtils.IM_ID))
            assertEquals("owpublisher0001", SpUtils.getString(context, SpUtils.OW_ID))
            assertTrue(TTAdManagerHolder.isInit && GDTAdManagerHolder.isInit && BDAdManagerHolder.sInit)
            assertTrue(MTGAdManagerHolder.isInit && IMBAdManagerHolder.isInit && OWAdManagerHolder.isInit)
        } finally {
            engine.stop()
        }
    }

    @Test
    fun unreachableServerKeepsTheAppIdOnly() {
        val server = AdServer.start(File("stubs/adserver"))
        server.stop()
        start("yy-demo-app", server.baseUrl())
        assertEquals("yy-demo-app", SpUtils.getString(context, SpUtils.YOUE_ID))
        assertNull(SpUtils.getString(context, SpUtils.G_ID))
    }

    @Test
    fun unknownAppStoresNoPlatformIds() {
        val server = AdServer.start(File("stubs/adserver"))
        try {
            start("no-such-app", server.baseUrl())
            assertEquals("no-such-app", SpUtils.getString(context, SpUtils.YOUE_ID))
            assertNull(SpUtils.getString(context, SpUtils.C_ID))
        } finally {
            server.stop()
        }
    }

    private fun start(appId: String, baseUrl: String) {
        System.setProperty(URL.BASE_URL_PROPERTY, baseUrl)
        val info = AppInfo()
        mapOf("appId" to appId, "appName" to "demo", "debug" to "false", "channel" to "5")
            .forEach { (k, v) -> info.putFeatureValue("yyAds", k, v) }
        Application().onApplicationCreate(context, info)
        Engine.passTime(200)
    }
}
