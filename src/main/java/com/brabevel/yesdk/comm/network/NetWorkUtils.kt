/*
 * Runs HTTP requests on a cached thread pool and posts each outcome to the main looper. The form
 * variant URL-encodes params into a body sent with the given method and parses the JSON reply into
 * cls with one shared Gson; the bitmap variant decodes the reply as an image. Both go through open
 * for timeouts and through read for the status check and disconnect. Any exception, from encoding
 * to parsing, reaches onFailed with a code from code().
 */
package com.brabevel.yesdk.comm.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Requests run on a background thread; every answer is delivered on the main thread.
 */
object NetWorkUtils {

    /**
     * Milliseconds, used for both the connect and read timeouts of form requests; bitmap requests
     * pass their own.
     */
    private const val TIMEOUT = 5000
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    interface ObjectCallback<T> {
        fun onFailed(code: Int, e: Exception)
        fun onSuccess(obj: T)
    }

    interface BitmapCallback {
        fun onFailed(code: Int, e: Exception)
        fun onSuccess(bitmap: Bitmap)
    }

    /**
     * Sends params as a form and turns the JSON answer into cls. A failure before any HTTP answer
     * has code -1.
     */
    fun <T> doHttpRequest(
        method: String,
        url: String,
        params: HashMap<String, String>,
        cls: Class<T>,
        callback: ObjectCallback<T>
    ) {
        executor.execute {
            try {
                val body = params.entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                val conn = open(url, method, TIMEOUT)
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                // The body is written before read asks for the status, because the output must be
                // sent before a response can be read.
                conn.outputStream.use { it.write(body.toByteArray()) }
                val obj = read(conn) { gson.fromJson(it.reader(), cls) }
                mainHandler.post { callback.onSuccess(obj) }
            } catch (e: Exception) {
                mainHandler.post { callback.onFailed(code(e), e) }
            }
        }
    }

    fun doHttpRequest(method: String, url: String, timeout: Int, callback: BitmapCallback) {
        executor.execute {
            try {
                // decodeStream returns null for bytes that are not an image; the throw turns that
                // into onFailed with code -1.
                val bitmap = read(open(url, method, timeout)) { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Not an image: $url")
                mainHandler.post { callback.onSuccess(bitmap) }
            } catch (e: Exception) {
                mainHandler.post { callback.onFailed(code(e), e) }
            }
        }
    }

    private fun open(url: String, method: String, timeout: Int): HttpURLConnection {
        val conn = java.net.URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.connectTimeout = timeout
        conn.readTimeout = timeout
        return conn
    }

    private fun <R> read(conn: HttpURLConnection, parse: (java.io.InputStream) -> R): R {
        try {
            val code = conn.responseCode
            // Any status other than 200 fails. E.g. a 404 or 500 becomes an HttpException, and the
            // callback receives that status as its code.
            if (code != HttpURLConnection.HTTP_OK) throw HttpException(code)
            return conn.inputStream.use(parse)
        } finally {
            // Disconnects on success and on every failure, after parse has finished with the
            // stream.
            conn.disconnect()
        }
    }

    private class HttpException(val code: Int) : IOException("HTTP $code")

    /**
     * E.g. HttpException(404) gives 404, while a timeout or a Gson error gives -1.
     */
    private fun code(e: Exception) = (e as? HttpException)?.code ?: -1
}
