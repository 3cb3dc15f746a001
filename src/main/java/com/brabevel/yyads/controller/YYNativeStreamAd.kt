/*
 * Loads native stream ads through the SDK and renders one of them into the module's current window
 * on request. loadNativeStreamAd builds a placement and starts the load, and the load listener
 * replaces the ad and container lists and sets isLoaded. getAdView then binds the interaction,
 * video and dislike listeners to the ad at index count, inserts that ad's container at the
 * requested margins and starts rendering. onRenderSuccess places the rendered view in the
 * container. A close, a dislike selection, a render or video failure, or a load error each leads
 * to destroy, which tears down the ad at count.
 */
package com.brabevel.yyads.controller

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.StreamAd
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.DislikeListener
import com.brabevel.yesdk.listener.StreamAdExpress
import com.brabevel.yesdk.listener.StreamAdInteractionListener
import com.brabevel.yesdk.listener.StreamAdListener
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.listener.UEVideoListener
import com.brabevel.yesdk.utils.YYUIUtils
import com.brabevel.yyads.view.DownloadDialog

class YYNativeStreamAd(val uzModule: UZModule) : Controller() {

    /**
     * One loader instance serves every load request; each load reconfigures it with a new
     * placement.
     */
    private var mStreamAd: StreamAd? = StreamAd()
    /**
     * Replaced, not appended to, by every successful load; it is read at index count in parallel
     * with mContainerList.
     */
    internal var mAdList = ArrayList<StreamAdExpress>()
    internal var mContainerList = ArrayList<FrameLayout>()
    /**
     * Gates both getAdView and destroy, so it must be true only while mAdList and mContainerList
     * hold a live ad.
     */
    internal var isLoaded = false
    /**
     * Index of the ad being shown; getAdView reports -101 once it passes the last ad, for example
     * count 1 with one loaded ad.
     */
    internal var count = 0

    /**
     * Context of the latest getAdView call, to which the render, video and dislike events of that
     * ad are reported.
     */
    internal var eventModuleContext: UZModuleContext? = null

    /**
     * A missing or zero "w" becomes the screen width in dp, so a call with only "h" set spans the
     * screen, while a zero "h" is passed on unchanged.
     */
    fun loadNativeStreamAd(moduleContext: UZModuleContext) {
        val adId = moduleContext.optString("placementId")
        var width = moduleContext.optInt("w").toFloat()
        val height = moduleContext.optInt("h").toFloat()
        if (width == 0f) {
            width = YYUIUtils.getScreenWidthDp(uzModule.activity())
        }
        val placement = AdPlacement.Builder().apply {
            setAdId(adId)
            setExpressViewAcceptedSize(width, height)
            // Requests a single ad per load.
            setAdCount(1)
        }.build()

        // The placement must be configured before loadStreamAd, since the load uses this activity
        // and placement.
        mStreamAd?.setStreamConfig(uzModule.activity(), placement)
        mStreamAd?.loadStreamAd(bindListener(moduleContext))
    }

    /**
     * 销毁
     */
    override fun destroy() {
        // Skips teardown when nothing loaded, so onError's call to destroy after a failed load
        // touches neither list, and when the ad is already torn down, so it is destroyed once.
        if (!isLoaded) return
        // The container is emptied before it is detached, so the ad view is not left inside a
        // container that has been removed from the window.
        val fl = mContainerList[count]
        fl.removeAllViews()
        uzModule.removeViewFromCurWindow(fl)
        mAdList[count].destroy()
        // After this, getAdView answers -100 and any further destroy call returns at once.
        isLoaded = false
    }

    /**
     * 获取广告View
     */
    fun getAdView(moduleContext: UZModuleContext, insertView: (container: View, layoutParams: RelativeLayout.LayoutParams) -> Unit) {
        // Two failure replies: -100 when nothing is loaded, and -101 when every loaded ad has
        // already been used.
        if (mAdList.size > 0 && isLoaded) {
            if (count > mAdList.size - 1) {
                putResult(moduleContext, false, "noData", true,
                        -101, "The Ad View is all Used", jsonObject = {})
                return
            }

            val x = moduleContext.optInt("x")
            val y = moduleContext.optInt("y")
            eventModuleContext = moduleContext
            // The container wraps its content and is placed at the caller's x and y margins.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = x
            params.topMargin = y
            val fl = mContainerList[count]
            val mAdView = mAdList[count]
            // The listeners are bound once the render call's context is known, so every event of
            // the render reaches renderNativeStream's callback.
            setListener(eventModuleContext, mAdView, fl)
            // The container is inserted before render is called, so it is already in the window
            // when onRenderSuccess fills it.
            insertView(fl, params)
            mAdView.render()
        } else {
            putResult(moduleContext, false, "noData", true,
                    -100, "No Data, Please Retry", jsonObject = {})
        }

    }

    /**
     * Every load outcome is reported on the context of the load call, not on eventModuleContext.
     */
    private fun bindListener(moduleContext: UZModuleContext): StreamAdListener =
            object : StreamAdListener {
                override fun onAdLoaded(ads: ArrayList<StreamAdExpress>) {
                    // An earlier load's ad and container are torn down, then fresh lists replace
                    // the old ones.
                    destroy()
                    mAdList = ArrayList()
                    mAdList.addAll(ads)
                    mContainerList = ArrayList()
                    mContainerList.add(FrameLayout(uzModule.activity()))
                    isLoaded = true
                    // Reports how many ads the load returned; with setAdCount(1) this is expected
                    // to be 1.
                    putResult(moduleContext, true, "onAdLoaded", true,
                            jsonObject = { json ->
                                json.put("count", mAdList.size)
                            })
                }

                override fun onError(code: Int?, message: String?) {
                    isLoaded = false
                    // The SDK's code and message are passed through as they stand, and either may
                    // be null.
                    putResult(moduleContext, false, "onError", true, code, message, jsonObject = {})
                    destroy()
                }
            }


    /**
     * Called on each render, it replaces all three listeners on the ad, so events go only to the
     * newest context.
     */
    internal fun setListener(moduleContext: UZModuleContext?, mAdView: StreamAdExpress, container: FrameLayout) {
        mAdView.setStreamAdInteractionListener(bindInteractionListener(moduleContext,container, mAdView))
        mAdView.setStreamVideoAdListener(bindVideoListener(moduleContext,container,mAdView))
        mAdView.setStreamAdDislikeCallback(bindDislikeListener(moduleContext,container, mAdView))
    }

    private fun bindInteractionListener(moduleContext: UZModuleContext?,container: FrameLayout,  mAdView: StreamAdExpress): StreamAdInteractionListener =
            object :StreamAdInteractionListener{
                override fun onAdShow() {
                    putResult(moduleContext,true, "onAdShow",false, jsonObject = {})
                    // The download confirmation hook is attached only while count still points at
                    // a loaded ad.
                    if (count > mAdList.size -1) return
                    mAdView.setDownloadConfirmListener(object :UEDownloadConfirmListener{
                        override fun onDownloadConfirm(context: Activity?, callback: UEConfirmCallBack) {
                            // When the SDK supplies no activity, no dialog is shown and the
                            // callback is never answered here.
                            context?.let { DownloadDialog(it,callback).show() }
                        }

                    })

                }

                override fun onAdClicked() {
                    putResult(moduleContext,true, "onAdClicked",false, jsonObject = {})
                }

                override fun onAdClosed() {
                    putResult(moduleContext,true, "onAdClosed",true, jsonObject = {})
                    // Closing ends the ad's life: its container leaves the window and the ad is
                    // destroyed.
                    destroy()
                }

                override fun onRenderSuccess() {
                    putResult(moduleContext,true, "onRenderSuccess",false, jsonObject = {})
                    // The rendered view is attached to the container captured when the listener
                    // was bound, not the current mContainerList entry; the container is cleared
                    // first so a second render does not add the view twice.
                    container.removeAllViews()
                    container.addView(mAdView.getStreamView())

                }

                override fun onRenderFailed(code: Int?, message: String?) {
                    // A render failure is reported, and then the ad and its container are torn
                    // down.
                    putResult(moduleContext,false, "onRenderFailed",true,code,message, jsonObject = {})
                    destroy()
                }

            }

    private fun bindVideoListener(moduleContext: UZModuleContext?,container: FrameLayout, mAdView: StreamAdExpress): UEVideoListener =
            object :UEVideoListener{
                override fun onVideoAdLoad() {
                    putResult(moduleContext,true, "onVideoAdLoad",false, jsonObject = {})
                }
                override fun onVideoAdError(errorCode: Int, extraCode: Int) {
                    // Only errorCode is reported, with a fixed message; extraCode is dropped.
                    putResult(moduleContext,false, "onVideoAdError",true,errorCode,"Video Error", jsonObject = {})
                    destroy()
                }
                override fun onVideoAdStartPlay() {
                    putResult(moduleContext,true, "onVideoAdStartPlay",false, jsonObject = {})
                }
                override fun onVideoAdPaused() {
                    putResult(moduleContext,true, "onVideoAdPaused",false, jsonObject = {})
                }
                override fun onVideoAdComplete() {
                    putResult(moduleContext,true, "onVideoAdComplete",false, jsonObject = {})
                }
            }

    private fun bindDislikeListener(moduleContext: UZModuleContext?,container: FrameLayout, mAdView: StreamAdExpress): DislikeListener =
            object :DislikeListener{
                override fun onShow() {
                    putResult(moduleContext,true, "onShow",false, jsonObject = {})
                }
                override fun onSelected(code: Int, name: String?, value: Boolean) {
                    // Selecting a dislike reason tears the ad down without reporting an event of
                    // its own.
                    destroy()
                }

                override fun onCancel() {
                    // The user keeps the ad, so its callback stays for the events still to come.
                    putResult(moduleContext,true, "onDislikeCancel",false, jsonObject = {})
                }
            }
}
