/*
 * Loads a single unified banner view and reports its life cycle to mAdListener. startLoad checks
 * the id, then load creates the UnifiedBannerView with an inline listener, sets its refresh from
 * mPlacement.isCarousel and starts loading. When the ad arrives, the view gets a width from
 * mPlacement and is passed to onLoaded. mUBannerV is shared by load, destroy and
 * setDownloadConfirmListener, so the last two act only after load has created the view.
 */
package com.brabevel.yesdk.comm.platform.gdt

import android.app.Activity
import android.view.ViewGroup

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.compliance.DownloadConfirmListener
import com.qq.e.comm.util.AdError
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYBannerProxy
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.DensityUtil
import com.brabevel.yesdk.utils.UELogger

/**
 * @description：腾讯Banner
 */
internal class TXBannerController : YYBannerProxy() {

    private var mUBannerV: UnifiedBannerView? = null

    override fun startLoad(id: String?) {
        // A null or empty id stops here with error 8100 on mEvent, and no view is created.
        if (id.isNullOrEmpty()) {
            UELogger.e("$tag G Module The Initial Id is Null")
            mEvent?.onError(Constants.g_PLATFORM, 8100, "Internal Error")
            return
        }
        load(id)
    }

    override fun destroy() {
        mUBannerV?.destroy()
    }

    /**
     * Does nothing if called before load. Each SDK confirm request is passed on with a callback
     * that relays the user's choice back to the SDK.
     */
    override fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        mUBannerV?.setDownloadConfirmListener(object : DownloadConfirmListener {
            override fun onDownloadConfirm(
                context: Activity?,
                scenes: Int,
                infoUrl: String?,
                callBack: DownloadConfirmCallBack?
            ) {
                downloadListener.onDownloadConfirm(context, bindDownloadConfirmCallback(callBack))
            }
        })
    }

    private fun load(id: String) {
        // Each load replaces mUBannerV with a newly created view.
        mUBannerV = UnifiedBannerView(context, id, object : UnifiedBannerADListener {
            override fun onNoAD(adError: AdError?) {
                UELogger.w("$tag Module-Gdt:${adError?.errorCode} msg: ${adError?.errorMsg}")
                mEvent?.onError(Constants.g_PLATFORM, adError?.errorCode, adError?.errorMsg)
            }

            // mPlacement.width goes through DensityUtil.dip2px for the width, while the height
            // wraps its content.
            override fun onADReceive() {
                mUBannerV?.layoutParams = ViewGroup.LayoutParams(
                    DensityUtil.dip2px(context, mPlacement.width), ViewGroup.LayoutParams.WRAP_CONTENT
                )
                mAdListener.onLoaded(mUBannerV)
            }

            override fun onADExposure() {
                UELogger.i("$tag Present Module-Gdt")
                mAdListener.onShow()
            }

            override fun onADClosed() {
                mAdListener.onClosed()
            }

            override fun onADClicked() {
                mAdListener.onClicked()
            }

            // Leaving the application is not forwarded to mAdListener.
            override fun onADLeftApplication() {

            }

            override fun onADOpenOverlay() {
                mAdListener.onShowAdOverLay()
            }

            override fun onADCloseOverlay() {
                mAdListener.onAdCloseOverLay()
            }
        })
        // isCarousel alone picks the refresh value, and the value is applied before loadAD starts
        // the request.
        if (mPlacement.isCarousel) {
            mUBannerV?.setRefresh(30)
        } else {
            mUBannerV?.setRefresh(0)
        }
        mUBannerV?.loadAD()
    }

    /**
     * If the SDK passes no callback, both confirm and cancel do nothing, and the user's choice is
     * dropped.
     */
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

}
