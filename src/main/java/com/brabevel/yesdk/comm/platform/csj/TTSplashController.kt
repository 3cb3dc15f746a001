/*
 * Loads a splash ad from the TT SDK and puts its view into the caller's container once it has
 * loaded. startLoad sends a request with the placement's timeout. On load, the ad's view replaces
 * whatever the container held and the interaction listener is attached. Errors go to mEvent under
 * the C platform constant, and a timeout goes to mAdListener. destroy detaches the stored view
 * from its current parent.
 */
package com.brabevel.yesdk.comm.platform.csj

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：穿山甲开屏
 */
internal class TTSplashController : YYSplashProxy() {

    /**
     * The loaded ad's view, kept so destroy can take it out of the container.
     */
    private var mSplashView: View? = null

    override fun startLoad(id: String?, container: ViewGroup) {
        // A null or blank id returns without loading and without reporting any error, as in G.
        if (id.isNullOrBlank()) return
        val slot = AdSlot.Builder()
            .setCodeId(id)
            .setSupportDeepLink(true)
            .build()
        // The placement's adTimeOut is passed as the load timeout, and its expiry is reported
        // through onTimeout below.
        TTAdManagerHolder.get().createAdNative(context)
            .loadSplashAd(slot, bindSplashListener(container), mPlacement.adTimeOut)
    }

    private fun bindSplashListener(container: ViewGroup): TTAdNative.SplashAdListener {
        return object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                UELogger.w("$tag Module-C:$code msg--$message")
                mEvent.onError(Constants.C_PLATFORM, code, message)
            }

            override fun onTimeout() {
                mAdListener.onTimeOut()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                // A null ad is dropped without any callback to the caller or to mEvent.
                if (ad == null) return
                val view = ad.splashView
                mSplashView = view
                // The container is cleared first so it holds only the splash view; this also
                // removes any views the caller had put there.
                container.removeAllViews()
                container.addView(view)
                ad.setSplashInteractionListener(bindInteractionListener())
            }
        }
    }

    private fun bindInteractionListener(): TTSplashAd.AdInteractionListener {
        return object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                mAdListener.onAdClicked()
            }

            override fun onAdShow(view: View?, type: Int) {
                UELogger.i("$tag Present Module-C")
                mAdListener.onAdShow()
            }

            /**
             * When the ad's countdown ends it is reported as onAdCanceled, the same call
             * BDSplashController makes when its ad is dismissed.
             */
            override fun onAdTimeOver() {
                mAdListener.onAdCanceled()
            }
        }
    }

    /**
     * Takes the ad out of its container, which stops it from reporting any later event.
     */
    override fun destroy() {
        // The view is removed from whatever parent holds it now. The safe cast makes this do
        // nothing when the view has no parent.
        mSplashView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mSplashView = null
    }
}
