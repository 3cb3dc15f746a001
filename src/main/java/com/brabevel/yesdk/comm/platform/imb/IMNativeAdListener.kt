/*
 * Adapts InMobi's NativeAdEventListener to IMBAdListenerProxy, passing each event on without the
 * ad argument, except when the ad is cached.
 */
package com.brabevel.yesdk.comm.platform.imb

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener

/**
 * Hands an InMobi native ad's events on to the controller's proxy.
 */
class IMNativeAdListener(private val proxy: IMBAdListenerProxy) : NativeAdEventListener() {

    /**
     * On success, onLoaded runs first and then onCached gets the ad, so a proxy can show the ad
     * from onCached.
     */
    override fun onAdLoadSucceeded(ad: InMobiNative?) {
        proxy.onLoaded()
        proxy.onCached(ad)
    }

    override fun onAdLoadFailed(ad: InMobiNative?, status: InMobiAdRequestStatus?) {
        // The status message is used if there is one; otherwise the status code is used as text,
        // and a null status gives the text "null".
        proxy.onError(status?.message ?: "${status?.statusCode}")
    }

    override fun onAdImpressed(ad: InMobiNative?) = proxy.onShow()

    override fun onAdClicked(ad: InMobiNative?) = proxy.onClick()

    override fun onAdFullScreenDismissed(ad: InMobiNative?) = proxy.onClosed()
}
