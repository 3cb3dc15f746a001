/*
 * Adapts the GDT native express feed ads to this SDK's stream-ad interfaces. load builds a
 * NativeExpressAD sized from mPlacement, attaches the listener from bindADListener and requests
 * mPlacement.adCount ads. When views arrive, bindStreamAdData wraps each one as a StreamAdExpress,
 * and the list goes to mAdListener. Render, exposure, click and close callbacks are routed per
 * view through mAdInteractionListener, which the wrapper fills when the caller sets a listener.
 * Video and download-confirm callbacks are adapted by bindVideoListener and bindDownloadListener.
 */
package com.brabevel.yesdk.comm.platform.gdt

import com.qq.e.ads.cfg.BrowserType
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.util.AdError
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.event.YYStreamProxy
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.DislikeListener
import com.brabevel.yesdk.listener.StreamAdExpress
import com.brabevel.yesdk.listener.StreamAdInteractionListener
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.listener.UEVideoListener
import com.brabevel.yesdk.utils.UELogger

class TXStreamController : YYStreamProxy() {

        /**
         * Each call to load replaces this loader.
         */
        private var mNativeAD: NativeExpressAD? = null

        /** Each ad view's own interaction listener; the SDK's callbacks name the view. */
        private val mAdInteractionListener = HashMap<NativeExpressADView, StreamAdInteractionListener>()

        /**
         * Assigned only in onADLoaded when the view list is non-null, so reading it before that
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var mAdList: ArrayList<StreamAdExpress>

        override fun load(id: String) {
            // ADSize takes ints, so the placement's dimensions are converted to ints here.
            val adSize = ADSize(mPlacement.width.toInt(), mPlacement.height.toInt())
            mNativeAD = NativeExpressAD(context, adSize, id, bindADListener())
            mNativeAD?.apply {
                // Videos autoplay muted in the feed, and the detail page plays with sound.
                setVideoOption(
                    VideoOption
                        .Builder()
                        .setAutoPlayMuted(true)
                        .setAutoPlayPolicy(0)
                        .setDetailPageMuted(false)
                        .build()
                )
                setBrowserType(BrowserType.Inner)
                // The request is asynchronous, and results arrive only through the listener built
                // above.
                loadAD(mPlacement.adCount)
            }
        }

        //内部广告数据监听
        private fun bindADListener(): NativeExpressAD.NativeExpressADListener {
            return object : NativeExpressAD.NativeExpressADListener {
                override fun onNoAD(error: AdError?) {
                    UELogger.w("$tag Module-Gdt:${error?.errorCode} msg: ${error?.errorMsg}")
                    // A null error still reaches mEvent, with a null code and message alongside
                    // the platform constant.
                    mEvent.onError(Constants.g_PLATFORM, error?.errorCode, error?.errorMsg)
                }

                override fun onADLoaded(adViews: MutableList<NativeExpressADView>?) {
                    // Only a null list counts as no data. An empty list goes on, and onAdLoaded
                    // then receives an empty list.
                    if (adViews == null) {
                        UELogger.e("$tag Module-Gdt:${getErrorCode(YYError.STM_TX_NO_DATA)} msg: 无广告数据返回")
                        mAdListener.onError(getErrorCode(YYError.STM_TX_NO_DATA), "无广告数据返回")
                        return
                    }
                    // A new list is built on every load, so results from earlier loads are not
                    // appended, and the order follows adViews.
                    mAdList = ArrayList()
                    adViews.map { bindStreamAdData(it) }.forEach { mAdList.add(it) }
                    mAdListener.onAdLoaded(mAdList)
                }

                override fun onRenderSuccess(adView: NativeExpressADView) {
                    // Events are looked up by view. If no listener has been set for that view yet,
                    // the event is dropped with no notice.
                    mAdInteractionListener[adView]?.onRenderSuccess()
                }

                override fun onRenderFail(adView: NativeExpressADView) {
                    UELogger.e("$tag Module-Gdt:${getErrorCode(YYError.STM_TX_RENDER_FAILED)} msg: 广告渲染失败")
                    // A render failure is reported as STM_TX_RENDER_FAILED, and the log line
                    // carries the same code.
                    mAdInteractionListener[adView]?.onRenderFailed(getErrorCode(YYError.STM_TX_RENDER_FAILED), "广告渲染失败")
                }

                override fun onADExposure(adView: NativeExpressADView) {
                    UELogger.i("$tag Present Module-Gdt")
                    mAdInteractionListener[adView]?.onAdShow()
                }

                override fun onADClicked(adView: NativeExpressADView) {
                    mAdInteractionListener[adView]?.onAdClicked()
                }

                override fun onADClosed(adView: NativeExpressADView) {
                    mAdInteractionListener[adView]?.onAdClosed()
                }

                /**
                 * Overlay and leave-application events are not forwarded.
                 */
                override fun onADCloseOverlay(adView: NativeExpressADView?) {}

                override fun onADLeftApplication(adView: NativeExpressADView?) {}

                override fun onADOpenOverlay(adView: NativeExpressADView?) {}

            }
        }

        private fun bindStreamAdData(adView: NativeExpressADView): StreamAdExpress {
            return object : StreamAdExpress {
                override fun getStreamView(): NativeExpressADView {
                    return adView
                }

                override fun setStreamAdInteractionListener(listener: StreamAdInteractionListener) {
                    // Keyed by the SDK view, so setting a listener again replaces the earlier one
                    // for the same ad.
                    mAdInteractionListener[adView] = listener
                }

                override fun setStreamAdDislikeCallback(dislikeListener: DislikeListener) {
                    // Adds nothing of its own and only defers to the interface's default
                    // behaviour.
                    super.setStreamAdDislikeCallback(dislikeListener)
                }

                override fun setStreamVideoAdListener(videoListener: UEVideoListener) {
                    // Each call installs a new adapter, which replaces any media listener set
                    // before.
                    adView.setMediaListener(bindVideoListener(videoListener))
                }

                override fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
                    // The two middle arguments from the SDK are dropped. Only the activity and the
                    // wrapped callback reach the caller.
                    adView.setDownloadConfirmListener { activity, _, _, callBack ->
                        downloadListener.onDownloadConfirm(activity, bindDownloadListener(callBack))
                    }
                }
                override fun render() {
                    // The outcome is reported asynchronously through onRenderSuccess or
                    // onRenderFail in bindADListener.
                    adView.render()
                }
                override fun getImgMode() = -1
                override fun destroy() {
                    adView.destroy()
                }
            }
        }

        /**
         * Maps the SDK's media events onto UEVideoListener. The init, loading, cached and page
         * events are ignored, and the duration from onVideoReady is dropped.
         */
        internal fun bindVideoListener(videoListener: UEVideoListener): NativeExpressMediaListener {
            return object : NativeExpressMediaListener {
                override fun onVideoInit(adView: NativeExpressADView?) {}
                override fun onVideoLoading(adView: NativeExpressADView?) {}
                override fun onVideoReady(adView: NativeExpressADView, duration: Long) {
                    videoListener.onVideoAdLoad()
                }
                override fun onVideoStart(adView: NativeExpressADView?) {
                    videoListener.onVideoAdStartPlay()
                }
                override fun onVideoPause(adView: NativeExpressADView?) {
                    videoListener.onVideoAdPaused()
                }
                override fun onVideoComplete(adView: NativeExpressADView?) {
                    videoListener.onVideoAdComplete()
                }
                override fun onVideoCached(adView: NativeExpressADView?) {}
                override fun onVideoPageOpen(adView: NativeExpressADView?) {}
                override fun onVideoPageClose(adView: NativeExpressADView?) {}
                override fun onVideoError(adView: NativeExpressADView?, adError: AdError?) {
                    // When adError is null, the first argument falls back to 2403. The second
                    // argument is always 2403.
                    videoListener.onVideoAdError(adError?.errorCode ?: 2403, 2403)
                }
            }
        }

        /**
         * With a null callBack, both onConfirm and onCancel do nothing.
         */
        internal fun bindDownloadListener(callBack: DownloadConfirmCallBack?): UEConfirmCallBack {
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
