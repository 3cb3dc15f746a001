package com.uzmap.pkg.uzmodules.uzactionButton

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.brabevel.example.Engine
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UzActionButtonTest {
    private val engine = Engine(File("example/config.xml"))

    @After
    fun stop() = engine.stop()

    private fun open(count: Int = 8) {
        val items = JSONArray()
        for (i in 0 until count) items.put(JSONObject().put("title", "Item $i").put("img", "widget://res/item.png"))
        engine.call("uzActionButton", "open", JSONObject().put("items", items)
            .put("matrix", JSONObject().put("row", 2).put("column", 3)))
        engine.pass(500)
    }

    @Test
    fun openLaysEightItemsOnTwoPagesWithTwoDots() {
        open()
        assertEquals(2, (engine.find("viewpager") as ViewPager).adapter!!.count)
        assertEquals(2, (engine.find("ll_point_group") as ViewGroup).childCount)
    }

    @Test
    fun reopeningWithFewerPagesStartsTheDotsAgain() {
        open(14)
        (engine.find("viewpager") as ViewPager).currentItem = 2
        open(8)
        (engine.find("viewpager") as ViewPager).currentItem = 1
        val dots = engine.find("ll_point_group") as ViewGroup
        assertEquals(listOf(false, true), (0 until dots.childCount).map { dots.getChildAt(it).isEnabled })
    }

    @Test
    fun tapOnAnItemReportsItToTheOpenCallback() {
        open()
        engine.tap("Item 1")
        val event = engine.events.single()
        assertEquals(1, event.json.getInt("index"))
        assertEquals("Item 1", event.json.getString("title"))
    }

    @Test
    fun hideShowAndClose() {
        open()
        engine.call("uzActionButton", "hide")
        assertNull(engine.find("main_layout"))
        engine.call("uzActionButton", "show")
        assertEquals(View.VISIBLE, engine.find("main_layout")!!.visibility)
        engine.call("uzActionButton", "close")
        engine.pass(500)
        assertNull(engine.find("main_layout"))
    }
}
