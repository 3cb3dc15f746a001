/*
 * Loads a banner from the server. startLoad checks the id, then asks UERepository for a custom ad
 * of type TYPE_BANNER under the stored YOUE_ID. On a usable answer it builds a YYBannerView sized
 * to the placement and hands it the ad's image, link and jump type. Refusals and network failures
 * both end in mEvent.onError with Constants.Y_PLATFORM. destroy releases the view made by the last
 * usable answer.
 */
package com.brabevel.yesdk.comm.platform.yy

import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.CustomAdMode
import com.brabevel.yesdk.comm.core.view.YYBannerView
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYBannerProxy
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger

/**
 * YY's own banner: the server's image ad in a YYBannerView, which reports onLoaded(view) and
 * onShow itself.
 */
class YYBannerController : YYBannerProxy() {

    private var bannerView: YYBannerView? = null

    override fun startLoad(id: String?) {
        // An empty id stops here with the fixed code 8100 and no request is made.
        if (id.isNullOrEmpty()) {
            UELogger.e("$tag YY Module The Initial Id is Null")
            mEvent?.onError(Constants.Y_PLATFORM, 8100, "Internal Error")
            return
        }
        // The !! requires that YOUE_ID was saved earlier; if it is absent this throws before any
        // request is sent.
        UERepository.requestCustomAd<CustomAdMode>(context, SpUtils.getString(context, SpUtils.YOUE_ID)!!, id,
            Constants.TYPE_BANNER, object : UENetworkResult<CustomAdMode>() {
                override fun onSuccess(mode: CustomAdMode?) {
                    val data = mode?.data
                    // Only code 1 with non-null data counts as success. For example, code 1002 or
                    // a null body goes to onError with the server's code and message, either of
                    // which may be null.
                    if (mode?.code != 1 || data == null) {
                        UELogger.w("$tag Module-YY:${mode?.code} msg: ${mode?.msg}")
                        mEvent?.onError(Constants.Y_PLATFORM, mode?.code, mode?.msg)
                        return
                    }
                    val view = YYBannerView(context, mAdListener, mPlacement.width, mPlacement.height)
                    bannerView = view
                    view.loadResource(data.image, data.link, data.jumpType)
                }

                override fun onFailed(errorCode: Int, e: Exception?) {
                    UELogger.w("$tag Module-YY:$errorCode request failed")
                    // The failure's own errorCode is forwarded together with a fixed message.
                    mEvent?.onError(Constants.Y_PLATFORM, errorCode, "出现网络问题")
                    e?.printStackTrace()
                }
            })
    }

    override fun destroy() {
        bannerView?.destroy()
        bannerView = null
    }
}
