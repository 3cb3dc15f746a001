package com.brabevel.yesdk.comm.network

object URL {
    /**
     * System property holding the ad server's base address, ending with "/".
     */
    const val BASE_URL_PROPERTY = "yesdk.base_url"

    /**
     * The property is read on every call, so a change takes effect on the next request. If it is
     * unset, the path is returned as is.
     */
    fun BaseUrl(path: String): String = System.getProperty(BASE_URL_PROPERTY, "") + path
}
