/*
 * Loads a Tencent GDT splash ad and shows it in a caller's container behind the SDK's splash
 * proxy. startLoad hands off to loadAd, which inflates a skip button, builds a SplashAD with or
 * without it depending on the placement, and calls fetchAndShowIn, so fetching and showing happen
 * in one step. The listener callbacks keep isValid and isFailed up to date.
 * setDownloadConfirmListener reads those flags to decide whether to attach the confirm listener,
 * return silently or warn.
 */
package com.brabevel.yesdk.comm.platform.gdt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.qq.e.comm.util.AdError
import com.brabevel.yesdk.R
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.UELogger

class TXSplashController: YYSplashProxy() {

    /**
     * True from onADLoaded or onADPresent until the ad is dismissed or reports no ad.
     */
    private var isValid = false
    /**
     * Set only by onNoAD and cleared by onADPresent; it lets setDownloadConfirmListener skip the
     * warning after a failed load.
     */
    private var isFailed = false
    /**
     * Assigned only when the id is not blank; setDownloadConfirmListener touches it only when
     * isValid is true, and only this ad's callbacks set that flag.
     */
    private lateinit var splashAD: SplashAD
    private lateinit var btnJump: View

    override fun startLoad(id: String?, container: ViewGroup) {
        loadAd(id, container)
    }

    private fun loadAd(id: String?, container: ViewGroup) {
        // A null or blank id returns without any callback or error, so the caller never hears a
        // result.
        if (id.isNullOrBlank()) return
        // Inflated without a parent; it is added to the container only in onADPresent, and only
        // for custom-skip placements.
        btnJump = context.layoutInflater.inflate(R.layout.yy_btn_splash_jump, null)

        // The custom-skip placement picks the constructor that takes a skip view, the skip button.
        splashAD = if (mPlacement.isCustomSkip) {
            SplashAD(context, btnJump, id, bindSplashListener(container), mPlacement.adTimeOut)
        } else {
            SplashAD(context, id, bindSplashListener(container), mPlacement.adTimeOut)
        }
        splashAD.fetchAndShowIn(container)
    }

    private fun bindSplashListener(container: ViewGroup): SplashADListener {
        return object : SplashADListener {
            override fun onADDismissed() {
                // Dismissal is reported to the caller as onAdCanceled.
                isValid = false
                mAdListener.onAdCanceled()
            }

            override fun onNoAD(adError: AdError?) {
                isValid = false
                isFailed = true
                UELogger.w("$tag Module-Gdt:${adError?.errorCode} msg--${adError?.errorMsg} ")
                mEvent.onError(Constants.g_PLATFORM, adError?.errorCode, adError?.errorMsg)
            }

            override fun onADPresent() {
                isValid = true
                isFailed = false
                // The custom skip button is added only once the ad is presented, so it sits above
                // the ad's views.
                if (mPlacement.isCustomSkip) container.addView(btnJump)
                UELogger.i("$tag Present Module-Gdt")
                mAdListener.onAdShow()
            }

            override fun onADClicked() {
                mAdListener.onAdClicked()
            }

            override fun onADTick(millisUntilFinished: Long) {
            }

            override fun onADExposure() {
            }

            /**
             * A loaded ad already counts as valid, so the download confirm listener can be
             * attached before the ad is presented.
             */
            override fun onADLoaded(expireTimestamp: Long) {
                isValid = true
            }

        }
    }

    override fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        // There are three outcomes: if the ad is valid, the listener is attached; if it is invalid
        // after a failure, the call returns silently; if it is invalid before any result, a
        // warning is logged and the call returns.
        if (!isValid) {
            if (isFailed) {
                return
            }
            UELogger.w("DownloadConfirmListener is invalid, Please set listener after on Ad Cached or shown")
            return
        }
        splashAD.setDownloadConfirmListener(object : DownloadConfirmListener {
            override fun onDownloadConfirm(context: Activity?, scenes: Int, infoUrl: String?, callBack: DownloadConfirmCallBack?) {
                downloadListener.onDownloadConfirm(context, bindDownloadConfirmCallback(callBack))
            }
        })
    }

    private fun bindDownloadConfirmCallback(callBack: DownloadConfirmCallBack?): UEConfirmCallBack {
        return object : UEConfirmCallBack {
            override fun onConfirm() {
                callBack?.onConfirm()
            }

            override fun onCancel() {
                callBack?.onCancel()
            }
        }
    }

    /**
     * Empty, so splashAD is not released by this call.
     */
    override fun destroy() {
    }

}
