package com.brabevel.yyads.controller

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.DrawStreamAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.StreamAdExpress
import com.brabevel.yesdk.listener.StreamAdInteractionListener
import com.brabevel.yesdk.listener.StreamAdListener
import com.brabevel.yesdk.listener.UEVideoListener
import com.brabevel.yesdk.utils.DensityUtil
import com.brabevel.yesdk.utils.YYUIUtils

/**
 * Wraps one DrawStreamAd for a UZModule. It loads, places the view in the current window and
 * reports each event through putResult.
 */
class YYDrawNativeStreamAd(private val uzModule: UZModule) : Controller() {

    private val context: Activity = uzModule.activity()
    private var drawStreamAd: DrawStreamAd? = DrawStreamAd()

    internal var mAdList: ArrayList<StreamAdExpress> = arrayListOf()
    internal var streamAd: StreamAdExpress? = null
    internal var frame: FrameLayout? = null

    internal var isLoaded = false
    internal var count = 0

    /**
     * A missing "w" or "h" is treated as 0 and replaced with the screen size. Results arrive
     * through the listener callbacks, not on return.
     */
    fun loadDrawStream(moduleContext: UZModuleContext) {
        val placementId = moduleContext.optString("placementId")
        val w = moduleContext.optInt("w").toFloat()
        val h = moduleContext.optInt("h").toFloat()

        var acceptedW = w
        var acceptedH = h

        // A width or height of 0, which is also optInt's default when the key is absent, means
        // fill the screen in that dimension, in dp.
        if (w == 0f) {
            acceptedW = YYUIUtils.getScreenWidthDp(context)
        }

        if (h == 0f) {
            val screenHeight = YYUIUtils.getScreenHeight(context)
            // Screen height comes back in pixels and is converted to dp so both accepted sizes use
            // the same unit.
            acceptedH = DensityUtil.px2dip(context, screenHeight)
        }


        val placement = AdPlacement.Builder()
                .setAdId(placementId)
                .setExpressViewAcceptedSize(acceptedW, acceptedH).setAdCount(1)
                .setCanInterruptVideoPlay(true)
                .build()

        drawStreamAd?.setDrawStreamConfig(context, placement)
        drawStreamAd?.loadDrawStreamAd(bindAdListener(moduleContext))
    }

    override fun destroy() {
        frame?.removeAllViews()
        frame?.let { uzModule.removeViewFromCurWindow(it) }
        // Only the last loaded ad is destroyed. For example, with 1 ad, size - 1 is 0, so count 0
        // qualifies. With 3 ads, count must reach 2 before streamAd is destroyed. The frame is
        // removed from the window and isLoaded cleared either way.
        if (count >= mAdList.size - 1) {
            streamAd?.destroy()
        }
        isLoaded = false
    }

    fun getAdView(
        moduleContext: UZModuleContext,
        insertView: (View, insertLay: RelativeLayout.LayoutParams) -> Unit
    ) {
        // Both a non-empty list and a successful load are required. destroy clears isLoaded, so an
        // ad torn down by an error, a close or a failure is not rendered again.
        if (mAdList.size > 0 && isLoaded) {
            // count is never advanced in this class, so this branch is reached only when count has
            // been set past the end by other code. It reports code -101 and tears down the view.
            if (count > mAdList.size - 1) {
                putResult(
                    moduleContext,
                    false,
                    "noData",
                    true,
                    -101,
                    "The Ad View is all Used"
                ) { }
                destroy()
                return
            }

            val x = moduleContext.optInt("x")
            val y = moduleContext.optInt("y")

            // A frame from an earlier render leaves the window, giving up the ad view. The new
            // frame is inserted empty at (x, y) margins. The ad view is added only in
            // onRenderSuccess after render() completes.
            frame?.removeAllViews()
            frame?.let { uzModule.removeViewFromCurWindow(it) }
            frame = FrameLayout(context).also {
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.leftMargin = x
                layoutParams.topMargin = y
                insertView(it, layoutParams)
            }

            // The listeners are bound with the render call's context, so every event of the
            // render reaches renderDrawStream's callback.
            streamAd?.setStreamAdInteractionListener(bindInteractionListener(moduleContext))
            streamAd?.setStreamVideoAdListener(bindVideoListener(moduleContext))
            streamAd?.render()
        } else {
            putResult(moduleContext, false, "noData", true, -100, "No Data, Please Retry") { }
            destroy()
        }
    }


    private fun bindAdListener(moduleContext: UZModuleContext) = object : StreamAdListener {
        override fun onAdLoaded(ads: ArrayList<StreamAdExpress>) {
            // An earlier load's ad and frame are torn down, and a fresh list replaces the previous
            // one, so a reload never mixes in ads from an earlier load.
            destroy()
            this@YYDrawNativeStreamAd.mAdList = ArrayList()
            this@YYDrawNativeStreamAd.mAdList.addAll(ads)
            this@YYDrawNativeStreamAd.isLoaded = true
            // The ad at index count becomes streamAd. It gets the listeners and is rendered in
            // getAdView. If count is not below ads.size, this throws.
            streamAd = this@YYDrawNativeStreamAd.mAdList[count]
            putResult(moduleContext, true, "onAdLoaded", true) {
                it.put("count", this@YYDrawNativeStreamAd.mAdList.size)
            }
        }

        override fun onError(errorCode: Int?, msg: String?) {
            isLoaded = false
            putResult(moduleContext, false, "onError", true, errorCode, msg) { }
            destroy()
        }
    }

    private fun bindInteractionListener(moduleContext: UZModuleContext) =
        object : StreamAdInteractionListener {
            override fun onAdClicked() {
                putResult(moduleContext, true, "onAdClicked", false) { }
            }

            override fun onAdClosed() {
                putResult(moduleContext, true, "onAdClosed", true) { }
                frame?.removeAllViews()
                destroy()
            }

            override fun onAdShow() {
                putResult(moduleContext, true, "onAdShow", false) { }
            }

            override fun onRenderFailed(code: Int?, msg: String?) {
                putResult(moduleContext, false, "onRenderFailed", true, code, msg) { }
                destroy()
            }

            override fun onRenderSuccess() {
                putResult(moduleContext, true, "onRenderSuccess", false) { }
                // The frame is cleared first so a repeated render success never stacks two ad
                // views.
                frame?.removeAllViews()
                frame?.addView(streamAd?.getStreamView())
            }
        }

    private fun bindVideoListener(moduleContext: UZModuleContext) =
        object : UEVideoListener {
            override fun onVideoAdLoad() {
                putResult(moduleContext, true, "onVideoAdLoad", false) { }
            }

            override fun onVideoAdError(errorCode: Int, extraCode: Int) {
                putResult(moduleContext, false, "onVideoAdError", true, errorCode, "Video Error") { }
                destroy()
            }

            override fun onVideoAdStartPlay() {
                putResult(moduleContext, true, "onVideoAdStartPlay", false) { }
            }


            override fun onVideoAdPaused() {
                putResult(moduleContext, true, "onVideoAdPaused", false) { }
            }

            override fun onVideoAdComplete() {
                putResult(moduleContext, true, "onVideoAdComplete", false) { }
            }

        }
}
