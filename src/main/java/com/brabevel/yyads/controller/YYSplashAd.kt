/*
 * Places a splash ad in a container view inserted into the UZModule's current window and reports
 * each ad event back to the caller's UZModuleContext. loadSplashAd reads placement id, timeout and
 * a rectangle from the call, configures the SplashAd, builds the container with initContainer,
 * then loads the ad into it with the listener from bindSplashListener. Cancel, timeout and error
 * events call destroy, which removes the container and drops the SplashAd. destroy needs
 * loadSplashAd to have run first, because frameLayout is lateinit.
 */
package com.brabevel.yyads.controller

import android.app.Activity
import android.os.Build
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.SplashAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.SplashListener
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.YYUIUtils
import com.brabevel.yyads.R
import com.brabevel.yyads.view.DownloadDialog

class YYSplashAd(private val uzModule: UZModule) : Controller() {

    private val context = uzModule.activity()

    private lateinit var frameLayout: FrameLayout

    /**
     * Set to null by destroy, so every later call through splashAd?. does nothing.
     */
    private var splashAd: SplashAd? = SplashAd()

    fun loadSplashAd(moduleContext: UZModuleContext) {
        val adId = moduleContext.optString("placementId")
        val timeout = moduleContext.optInt("timeout")
        // Coordinates arrive as doubles and are truncated, so 12.7 becomes 12.
        val x = moduleContext.optDouble("x").toInt()
        val y = moduleContext.optDouble("y").toInt()
        val w = moduleContext.optDouble("w").toInt()
        val h = moduleContext.optDouble("h").toInt()

        val adPlacement = AdPlacement.Builder()
            .setAdId(adId)
            .setTimeOut(timeout)
            .build()

        splashAd?.setSplashConfig(context, adPlacement)

        initContainer(x, y, w, h)

        // The container must exist before this call, since the ad renders into it.
        splashAd?.loadSplashAd(frameLayout, bindSplashListener(moduleContext))

    }

    /**
     * The container leaves the window before the ad is destroyed.
     */
    override fun destroy() {
        uzModule.removeViewFromCurWindow(frameLayout)
        splashAd?.destroy()
        splashAd = null
    }

    private fun initContainer(x: Int, y: Int, w: Int, h: Int) {
        frameLayout = FrameLayout(context)
        // A width or height of 0 means full screen: w = 0 on a 1080-pixel-wide screen gives 1080.
        val width =
            if (w == 0) YYUIUtils.getScreenWidth(context) else w
        val height =
            if (h == 0) YYUIUtils.getScreenHeight(context) else h
        val layoutParams = RelativeLayout.LayoutParams(
            width,
            height
        )
        layoutParams.leftMargin = x
        layoutParams.topMargin = y
        // Context.getColor(int) exists only from API 23 (M), so older devices keep the default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            frameLayout.setBackgroundColor(context.getColor(R.color.yyads_full_transparency))
        }
        uzModule.insertViewToCurWindow(
            frameLayout,
            layoutParams
        )
    }

    private fun bindSplashListener(moduleContext: UZModuleContext): SplashListener {
        return object : SplashListener {
            override fun onAdShow() {
                putResult(moduleContext, true, "onAdShow", false) {}
                // The download confirmation hook is registered only once the ad has shown; with a
                // null Activity no dialog appears.
                splashAd?.setDownloadConfirmListener(object : UEDownloadConfirmListener {
                    override fun onDownloadConfirm(
                        context: Activity?,
                        callback: UEConfirmCallBack
                    ) {
                        if (context != null) {
                            DownloadDialog(context, callback).show()
                        }
                    }
                })
            }

            override fun onAdClicked() {
                putResult(moduleContext, true, "onAdClicked", false) {}
            }

            /**
             * Cancel, timeout and error end the ad, so each tears down the container after
             * reporting.
             */
            override fun onAdCanceled() {
                putResult(moduleContext, true, "onAdCanceled", true) {}
                destroy()
            }

            override fun onTimeOut() {
                putResult(moduleContext, true, "onTimeOut", false) {}
                destroy()
            }

            override fun onError(code: Int?, msg: String?) {
                putResult(moduleContext, false, "onError", true, code, msg) {}
                destroy()
            }
        }
    }
}
