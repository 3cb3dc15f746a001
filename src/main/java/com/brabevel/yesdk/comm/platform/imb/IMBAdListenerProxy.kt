package com.brabevel.yesdk.comm.platform.imb

import com.inmobi.ads.InMobiNative

/**
 * What a controller does with an InMobi native ad's events; IMNativeAdListener hands them on.
 */
interface IMBAdListenerProxy {
    /**
     * Has an empty default, so implementations override it only when needed.
     */
    fun onLoaded() {}
    fun onShow()
    fun onCached(inMobiNative: InMobiNative?)
    fun onClick()
    fun onClosed()
    fun onError(msg: String)
}
