/*
 * Loads a banner ad for a script call and places it in the current window. loadBannerAd reads the
 * placement and position from the call, configures the held BannerAd and loads it with a listener
 * that keeps that call and the x/y offset. Each listener event is reported back on the same call
 * through putResult. onLoaded inserts the ad view via putView. onClosed and onError send a final
 * result and then destroy, which removes the container and drops the BannerAd, so later loads on
 * this instance do nothing.
 */
package com.brabevel.yyads.controller

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.BannerAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.BannerAdListener
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.YYUIUtils
import com.brabevel.yyads.view.DownloadDialog

class YYBannerAd(private val uzModule: UZModule) : Controller() {
    private var adViewContainer: ViewGroup? = null

    private var mBannerAd: BannerAd? = BannerAd()

    private val context = uzModule.activity()

    /**
     * 初始化广告，构建广告位配置：PlacementId、尺寸等
     */
    fun loadBannerAd(moduleContext: UZModuleContext) {
        val adId: String = moduleContext.optString("placementId")
        val isCarousel = moduleContext.optBoolean("isCarousel")
        // Coordinates are read as doubles and truncated toward zero, so x = 12.7 gives a left
        // margin of 12.
        val x = moduleContext.optDouble("x").toInt()
        val y = moduleContext.optDouble("y").toInt()
        var w = moduleContext.optDouble("w").toFloat()
        val h = moduleContext.optDouble("h").toFloat()
        // A width of 0 means the full screen width in dp, while the height is passed on unchanged.
        if (w == 0.0f) {
            w = YYUIUtils.getScreenWidthDp(context)
        }

        val bannerConfig = AdPlacement.Builder()
            .setAdId(adId)
            .setExpressViewAcceptedSize(w, h)
            .isCarousel(isCarousel)
            .build()

        // The config must be set before loadAdBanner. After destroy, mBannerAd is null and both
        // calls are skipped.
        mBannerAd?.setBannerConfig(context, bannerConfig);
        mBannerAd?.loadAdBanner(bindAdListener(moduleContext, x, y))
    }

    /**
     * 销毁广告实例
     */
    override fun destroy() {
        // The container is taken out of the window first, and then the SDK object is released.
        uzModule.removeViewFromCurWindow(adViewContainer)
        mBannerAd?.destroy()
        mBannerAd = null
    }

    /**
     * x and y are captured here because the view can only be placed once onLoaded delivers it.
     */
    private fun bindAdListener(moduleContext: UZModuleContext, x: Int, y: Int): BannerAdListener {
        return object : BannerAdListener {
            override fun onAdCloseOverLay() {
                putResult(moduleContext, true, "onAdCloseOverLay", false) {}
            }

            override fun onClicked() {
                putResult(moduleContext, true, "onClicked", false) {}
            }

            override fun onClosed() {
                // true marks this as the last result for the call, after which the ad is torn
                // down.
                putResult(moduleContext, true, "onClosed", true) {}
                destroy()
            }

            override fun onDislikeCanceled() {
                // Cancelling the dislike dialog keeps the ad: it stays in the window and the
                // callback is kept alive.
                putResult(moduleContext, true, "onDislikeCanceled", false) {}
            }

            override fun onDislikeSelected(code: Int, msg: String?) {
                // Choosing a dislike reason empties the container but leaves it in the window and
                // sends no result.
                adViewContainer?.removeAllViews()
            }

            override fun onDislikeShow() {
                putResult(moduleContext, true, "onDislikeShow", false) {}
            }

            override fun onError(code: Int?, message: String?) {
                putResult(moduleContext, false, "onError", true, code, message) {}
                destroy()
            }


            override fun onLoaded(view: View?) {
                putResult(moduleContext, true, "onLoaded", false) {}
                // This replaces any earlier container reference, so destroy removes only the
                // latest one.
                adViewContainer = putView(view, x, y)
            }

            override fun onShow() {
                putResult(moduleContext, true, "onShow", false) {}
                // The download confirm listener is attached only once the ad is shown. Each
                // confirmation opens a DownloadDialog holding the SDK callback, and nothing opens
                // without an activity.
                mBannerAd?.setDownloadConfirmListener(object : UEDownloadConfirmListener {
                    override fun onDownloadConfirm(
                        activity: Activity?,
                        callback: UEConfirmCallBack
                    ) {
                        activity?.let {
                            DownloadDialog(it, callback).show();
                        }
                    }
                })
            }

            override fun onShowAdOverLay() {
                putResult(moduleContext, true, "onShowAdOverLay", false) {}
            }
        }
    }


    /**
     * 将广告视图放入当前窗口的指定位置
     */
    private fun putView(
        view: View?,
        x: Int,
        y: Int
    ): ViewGroup {
        // The view is wrapped in a FrameLayout placed by RelativeLayout margins. The container is
        // inserted even when view is null, leaving it empty.
        val adViewContainer = FrameLayout(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = x
        params.topMargin = y
        uzModule.insertViewToCurWindow(adViewContainer, params)
        view?.let {
            adViewContainer.addView(it)
        }
        return adViewContainer
    }
}
