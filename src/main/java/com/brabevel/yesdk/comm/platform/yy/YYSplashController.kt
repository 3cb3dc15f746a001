/*
 * Loads a splash from the server. startLoad checks the id, remembers the container, and requests a
 * custom ad of type TYPE_SPLASH under the stored YOUE_ID. On a usable answer it adds a
 * YYSplashView to that container and starts the view's image. The view gets mAdListener and a
 * timeout taken from the placement. Errors go to mEvent.onError with Constants.Y_PLATFORM. destroy
 * works from the remembered container, so that container must be the one the view was added to.
 */
package com.brabevel.yesdk.comm.platform.yy

import android.view.ViewGroup
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.CustomAdMode
import com.brabevel.yesdk.comm.core.view.YYSplashView
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger

/**
 * YY's own splash: the server's image ad shown in a YYSplashView.
 */
class YYSplashController : YYSplashProxy() {

    private var splashView: YYSplashView? = null
    private var mContainer: ViewGroup? = null

    override fun startLoad(id: String?, container: ViewGroup) {
        // A blank id is refused as well as an empty one. The fixed code 8100 is sent and no
        // request is made.
        if (id.isNullOrBlank()) {
            UELogger.e("$tag YY Module The Initial Id is Null")
            mEvent.onError(Constants.Y_PLATFORM, 8100, "Internal Error")
            return
        }
        // Kept in a field because destroy runs outside this call and must reach the same
        // container.
        mContainer = container
        UERepository.requestCustomAd<CustomAdMode>(context, SpUtils.getString(context, SpUtils.YOUE_ID)!!, id,
            Constants.TYPE_SPLASH, object : UENetworkResult<CustomAdMode>() {
                override fun onSuccess(mode: CustomAdMode?) {
                    val data = mode?.data
                    // Only code 1 with non-null data is usable. Anything else forwards the
                    // server's code and message, either of which may be null.
                    if (mode?.code != 1 || data == null) {
                        UELogger.w("$tag Module-YY:${mode?.code} msg--${mode?.msg}")
                        mEvent.onError(Constants.Y_PLATFORM, mode?.code, mode?.msg)
                        return
                    }
                    // The image request gets the placement's timeout, never less than the minimum.
                    val timeOut = if (mPlacement.adTimeOut < Constants.minTimeOut) Constants.minTimeOut else mPlacement.adTimeOut
                    val view = YYSplashView(context, timeOut, mAdListener)
                    splashView = view
                    // The view is put into the container before its image starts loading, so it is
                    // already in place when it reports.
                    container.addView(view.getView())
                    // The view reports onAdShow itself once its image arrives.
                    view.loadResource(data.image, data.link, data.jumpType)
                }

                override fun onFailed(errorCode: Int, e: Exception?) {
                    UELogger.w("$tag Module-YY:$errorCode request failed")
                    mEvent.onError(Constants.Y_PLATFORM, errorCode, "出现网络问题")
                    e?.printStackTrace()
                }
            })
    }

    override fun destroy() {
        splashView?.let { mContainer?.removeView(it) }
        // Cleared so that a repeated destroy does nothing.
        splashView = null
    }
}
