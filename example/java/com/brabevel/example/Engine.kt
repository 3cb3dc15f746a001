package com.brabevel.example

import adserver.AdServer
import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brabevel.yesdk.comm.network.URL
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.AppInfo
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzcore.uzmodule.UZWidgetInfo
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * Does the app engine's part under Robolectric: opens an Activity as the page, starts the app's
 * delegates with the config's features, finds modules by name in module.json and calls their
 * methods as a page's `api.require(name).method(param, callback)` would.
 */
class Engine(config: File, serverData: File = File("stubs/adserver"), widget: File = File("example/widget")) {

    /** One callback result: the module method it answers, its JSON, and whether it was an error. */
    data class Event(val method: String, val json: JSONObject, val isError: Boolean) {
        val status: String get() = json.optString("status")
        override fun toString() = "$method ${if (isError) "error" else "success"} $json"
    }

    val server: AdServer = AdServer.start(serverData)
    val activity: Activity
    val events = mutableListOf<Event>()
    var print = false
    private val page: UZWebView
    private val modules = mutableMapOf<String, UZModule>()
    private val moduleClasses = mutableMapOf<String, String>()

    init {
        // Set before any module is created, because URL.BaseUrl reads this property on every call
        // and would otherwise return bare paths.
        System.setProperty(URL.BASE_URL_PROPERTY, server.baseUrl())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric leaves the window's app visibility off; the system turns it on when the app shows.
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        page = UZWebView(activity)
        UZModule.setWidgetInfo(UZWidgetInfo(widget.path))
        val appInfo = readAppInfo(config)
        // module.json is a list of {name, class, delegate?}. Delegates are created in list order,
        // and each gets onApplicationCreate once with the same AppInfo before any call.
        val list = JSONArray(File("src/main/module.json").readText())
        for (i in 0 until list.length()) {
            val m = list.getJSONObject(i)
            moduleClasses[m.getString("name")] = m.getString("class")
            if (m.has("delegate")) {
                val delegate = Class.forName(m.getString("delegate")).getDeclaredConstructor()
                    .newInstance() as ApplicationDelegate
                delegate.onApplicationCreate(activity.applicationContext, appInfo)
            }
        }
    }

    fun stop() = server.stop()

    /** Calls `module.method(param, callback)`; each callback result is kept in [events]. */
    fun call(module: String, method: String, param: JSONObject = JSONObject()) {
        // One instance per module name, made on its first call and kept, so module state carries
        // across calls. A name missing from module.json makes getValue throw.
        val instance = modules.getOrPut(module) {
            Class.forName(moduleClasses.getValue(module)).getConstructor(UZWebView::class.java)
                .newInstance(page) as UZModule
        }
        val context = UZModuleContext(param) { json, isError ->
            val event = Event("$module.$method", json, isError)
            events.add(event)
            if (print) println("  callback: $event")
        }
        // A missing jsmethod_ method throws NoSuchMethodException. An exception thrown inside the
        // method comes wrapped in InvocationTargetException.
        instance.javaClass.getMethod("jsmethod_$method", UZModuleContext::class.java).invoke(instance, context)
        // Even with 0 ms this runs the looper about 20 times, so answers posted soon after the
        // call are delivered before it returns.
        pass(0)
    }

    fun pass(ms: Long) = passTime(ms)

    companion object {
        /** Lets [ms] of main-looper time pass, giving the network threads real time to answer too. */
        fun passTime(ms: Long) {
            val looper = shadowOf(Looper.getMainLooper())
            var left = ms
            do {
                Thread.sleep(3)
                // Time passes in steps of at most 20 ms, each after a real 3 ms sleep. For
                // example, 50 ms goes as 20, 20 and 10.
                val step = minOf(left, 20)
                looper.idleFor(Duration.ofMillis(step))
                left -= step
            } while (left > 0)
            // Background threads may post answers after the time has passed. These 20 short
            // sleeps, each followed by an idle, let those answers run.
            repeat(20) { Thread.sleep(3); looper.idle() }
        }
    }

    /** Taps the shown view whose id name or text is [target], in the window or a showing dialog. */
    fun tap(target: String) {
        var view = find(target) ?: throw IllegalArgumentException("No shown view named $target")
        // As a finger would: the tap lands on the nearest view that takes clicks.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        pass(0)
    }

    /**
     * The first match wins: dialogs are searched before the window, and each tree depth first.
     */
    fun find(target: String): View? = roots().firstNotNullOfOrNull { find(it, target) }

    fun window(): ViewGroup = page.window

    fun showingDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Newest shown dialog first, since it lies on top.
     */
    private fun roots(): List<View> = showingDialogs().reversed().map { it.window!!.decorView } + page.window

    private fun find(view: View, target: String): View? {
        // A view that isn't visible hides its whole subtree from the search.
        if (view.visibility != View.VISIBLE) return null
        if (idName(view) == target || (view is TextView && view.text.toString() == target)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), target)?.let { return it }
        }
        return null
    }

    /** The window's (and showing dialogs') views: class, id name and text, one per line. */
    fun describe(): String = buildString {
        fun walk(v: View, depth: Int) {
            append("  ".repeat(depth + 1)).append(v.javaClass.simpleName)
            idName(v)?.let { append(" #").append(it) }
            if (v is TextView && v.text.isNotEmpty()) append(" \"").append(v.text).append('"')
            if (v.visibility != View.VISIBLE) append(" (hidden)")
            append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        append("  window:\n")
        walk(page.window, 0)
        for (d in showingDialogs()) {
            append("  dialog:\n")
            walk(d.window!!.decorView, 0)
        }
    }

    /**
     * Views without an id, or whose id has no resource entry, have no name and can only be found
     * by text.
     */
    private fun idName(v: View): String? = if (v.id == View.NO_ID) null else try {
        v.resources.getResourceEntryName(v.id)
    } catch (e: Resources.NotFoundException) {
        null
    }

    /**
     * Every <param> under every <feature> becomes one feature value. getElementsByTagName also
     * matches nested elements.
     */
    private fun readAppInfo(config: File): AppInfo {
        val info = AppInfo()
        val doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config)
        val features = doc.getElementsByTagName("feature")
        for (i in 0 until features.length) {
            val feature = features.item(i) as Element
            val params = feature.getElementsByTagName("param")
            for (j in 0 until params.length) {
                val p = params.item(j) as Element
                info.putFeatureValue(feature.getAttribute("name"), p.getAttribute("name"), p.getAttribute("value"))
            }
        }
        return info
    }
}
