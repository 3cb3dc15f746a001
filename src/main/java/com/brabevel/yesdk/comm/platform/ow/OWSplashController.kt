/*
 * Shows an OWSplashAd splash. startLoad ignores a null or blank id; otherwise it creates the ad
 * with a listener and has it load and show inside the given container. The listener passes show
 * and click on to mAdListener, reports the ad finishing as onAdCanceled, and sends errors to
 * mEvent under Constants.OW_PLATFORM. destroy releases the ad and clears the field.
 */
package com.brabevel.yesdk.comm.platform.ow

import android.view.ViewGroup
import mobi.oneway.export.Ad.OWSplashAd
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.utils.UELogger

class OWSplashController : YYSplashProxy() {

    private var splashAD: OWSplashAd? = null

    override fun startLoad(id: String?, container: ViewGroup) {
        // A null or blank id returns with no callback at all, so the caller hears neither success
        // nor error.
        if (id.isNullOrBlank()) return
        splashAD = OWSplashAd(context, id, bindSplashListener())
        // Loads and shows in one step; the ad is drawn into the given container.
        splashAD?.loadAndShow(container)
    }

    private fun bindSplashListener(): OWSplashAd.Listener {
        return object : OWSplashAd.Listener {
            override fun onAdShow() {
                UELogger.i("$tag Present Module-OW")
                mAdListener.onAdShow()
            }

            override fun onAdClick() {
                mAdListener.onAdClicked()
            }

            /**
             * The ad finishing is reported as a cancel. This listener never calls onTimeOut.
             */
            override fun onAdFinish() {
                mAdListener.onAdCanceled()
            }

            override fun onAdError(code: Int, msg: String?) {
                UELogger.w("$tag Module-OW:$code msg--$msg ")
                mEvent.onError(Constants.OW_PLATFORM, code, msg)
            }
        }
    }

    override fun destroy() {
        splashAD?.destroy()
        splashAD = null
    }

}
