package com.brabevel.yyads

import com.brabevel.example.Engine
import com.brabevel.yesdk.comm.network.URL
import org.json.JSONObject
import org.junit.After
import java.io.File
import java.lang.reflect.Proxy

/** A listener of type [T], for calling the SDK as an app does, that notes each event's name. */
inline fun <reified T> recorder(events: MutableList<String>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        events.add(method.name)
        // Every call returns null, so a listener method with a primitive return type would throw.
        null
    } as T

/** Starts the app with the example's config against the ad server stand-in, as the engine does. */
abstract class AdsTestBase {
    /**
     * The first 100 ms let the app start finish before a test makes its calls.
     */
    protected val engine = Engine(File("example/config.xml")).also { it.pass(100) }

    @After
    fun stopServer() = engine.stop()

    /**
     * ms of time pass after the call so that its callbacks arrive.
     */
    protected fun call(method: String, vararg params: Pair<String, Any>, ms: Long = 1000) {
        engine.call("yyAds", method, JSONObject().apply { params.forEach { (k, v) -> put(k, v) } })
        engine.pass(ms)
    }

    protected fun statuses(method: String) =
        engine.events.filter { it.method == "yyAds.$method" }.map { it.status }

    /** Points the SDK at a port where no server answers. */
    protected fun serverDown() {
        // Stopping first leaves the old address with nothing answering behind it.
        engine.stop()
        System.setProperty(URL.BASE_URL_PROPERTY, engine.server.baseUrl())
    }
}
