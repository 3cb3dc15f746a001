package com.brabevel.example

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Runs a calls file step by step (see example/calls.json): {"call": "module.method", "param": {..}},
 * {"tap": "id name or text"} or {"wait": ms}. Prints every callback and, after each step, the
 * window's views. Run: ./build.sh test -Dtest=ExampleRun -Dcalls=example/calls.json
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {

    @Test
    fun run() {
        val engine = Engine(File("example/config.xml"))
        engine.print = true
        // The calls file comes from -Dcalls, falling back to example/calls.json.
        val steps = JSONArray(File(System.getProperty("calls", "example/calls.json")).readText())
        try {
            for (i in 0 until steps.length()) {
                val step = steps.getJSONObject(i)
                println("step ${i + 1}: $step")
                when {
                    step.has("call") -> {
                        // "call" must hold at least one dot. Anything after a second dot is
                        // ignored, and a value without a dot throws.
                        val (module, method) = step.getString("call").split(".")
                        engine.call(module, method, step.optJSONObject("param") ?: JSONObject())
                    }
                    step.has("tap") -> engine.tap(step.getString("tap"))
                    // A step with none of these keys is only printed.
                    step.has("wait") -> engine.pass(step.getLong("wait"))
                }
                print(engine.describe())
            }
        } finally {
            // Stops the server even when a step throws, so the port is not held.
            engine.stop()
        }
    }
}
