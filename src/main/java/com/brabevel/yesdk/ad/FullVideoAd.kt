/*
 * Loads and shows a full-screen video ad from one of four ad platforms, with the platform chosen
 * by a server call. setVideoConfig must run before loadFullVideo. loadFullVideo replaces any
 * previous controllers and starts loading at once from the platform and id that SpUtils cached
 * from the last server answer. It then asks the server again and caches that answer for the next
 * load. The new answer is loaded right away only when nothing was cached or when it is a retry
 * after a platform error. A shared counter caps retries, and show plays whatever controllers the
 * current holder has created.
 */
package com.brabevel.yesdk.ad

import android.app.Activity
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.FullScreenMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYFullScreenVideoProxy
import com.brabevel.yesdk.comm.platform.csj.TTFullVideoController
import com.brabevel.yesdk.comm.platform.gdt.TXFullVideoController
import com.brabevel.yesdk.comm.platform.mtg.MTGFullVideoController
import com.brabevel.yesdk.comm.platform.ow.OWFullVideoController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.FullVideoListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

/**
 * 全屏视频 加载及播放
 */
class FullVideoAd {
    /**
     * Set only by setVideoConfig. loadFullVideo passes it to EffectiveConfirm.confirm before
     * anything reads the lateinit mContext and mConfig.
     */
    private var isSetConfig = false
    private lateinit var mContext: Activity
    private lateinit var mConfig: AdPlacement
    private lateinit var mListener: FullVideoListener
    private val tag = Constants.FULLSCREEN_VIDEO_TAG
    /**
     * Holds the platform controllers for the current load. loadFullVideo replaces it and destroy
     * sets it to null, after which show and setDownloadConfirmListener do nothing.
     */
    private var mHolder: ControllerHolder? = null

    //网络错误重试次数
    private var retryCount = 0
    /**
     * Retry budget per loadFullVideo. With 2, the third failure is the one that reaches the
     * listener.
     */
    private var retryFrequency = 2

    //设置参数
    fun setVideoConfig(context: Activity, config: AdPlacement): FullVideoAd {
        // Returns this so the call can be chained into loadFullVideo. The Activity is reused for
        // every SpUtils access and for each controller's setConfig.
        mContext = context
        mConfig = config
        isSetConfig = true
        return this
    }

    /**
     * Each controller is a lazy property, so a platform's controller is created when its load
     * method first uses it. show and destroy check each one with the isInitialized helper from the
     * utils package before calling it.
     */
    private class ControllerHolder {
        val mTTFullVideo: YYFullScreenVideoProxy by lazy { TTFullVideoController() }
        val mTXFullVideo: YYFullScreenVideoProxy by lazy { TXFullVideoController() }
        val mMTGFullVideo: YYFullScreenVideoProxy by lazy { MTGFullVideoController() }
        val mOWFullVideo: YYFullScreenVideoProxy by lazy { OWFullVideoController() }

        fun show() {
            if (this::mTTFullVideo.isInitialized) mTTFullVideo.show()
            if (this::mTXFullVideo.isInitialized) mTXFullVideo.show()
            if (this::mMTGFullVideo.isInitialized) mMTGFullVideo.show()
            if (this::mOWFullVideo.isInitialized) mOWFullVideo.show()
        }

        /**
         * Releases and logs each controller that passes its check. Both FullVideoAd.destroy and
         * loadFullVideo call this before they drop the holder.
         */
        fun destroy() {
            if (this::mTTFullVideo.isInitialized) {
                mTTFullVideo.destroy()
                UELogger.i("Module C-fullscreenVideoAds destroyed")
            }
            if (this::mTXFullVideo.isInitialized) {
                mTXFullVideo.destroy()
                UELogger.i("Module G-fullscreenVideoAds destroyed")
            }
            if (this::mMTGFullVideo.isInitialized) {
                mMTGFullVideo.destroy()
                UELogger.i("Module MTG-fullscreenVideoAds destroyed")
            }
            if (this::mOWFullVideo.isInitialized) {
                mOWFullVideo.destroy()
                UELogger.i("Module OW-fullscreenVideoAds destroyed")

            }
        }

    }

    /**
     * 展示全屏广告
     */
    fun show() {
        // Does nothing before the first loadFullVideo or after destroy, because mHolder is null
        // then.
        mHolder?.show()
    }

    /**
     * 加载全屏广告
     */
    fun loadFullVideo(listener: FullVideoListener) {
        EffectiveConfirm.confirm(isSetConfig, "UEAds:  Please Invoke the Method 'setVideoConfig' First!! ")
        mListener = listener
        //方向与上次不同时清除缓存的平台
        val lastOrientation: Int = SpUtils.getInt(mContext, "fullScreen_video_last_orientation")
        // Switching between orientation 1 and 2 resets the cached platform to 0, so showVideoAd
        // skips the cached ad and waits for the server. For example, last 1 and now 2 clears the
        // cache, while 1 and 1 keeps it. Any other stored value leaves the cache alone.
        if (lastOrientation == 1) {
            if (mConfig.orientation == 2) {
                SpUtils.saveInt(mContext, "fullScreen_video_last_platform", 0)
            }
        } else if (lastOrientation == 2) {
            if (mConfig.orientation == 1) {
                SpUtils.saveInt(mContext, "fullScreen_video_last_platform", 0)
            }
        }
        // Only 1 and 2 are recorded. Any other orientation keeps the previous value for the next
        // comparison.
        when (mConfig.orientation) {
            1 -> SpUtils.saveInt(mContext, "fullScreen_video_last_orientation", 1)
            2 -> SpUtils.saveInt(mContext, "fullScreen_video_last_orientation", 2)
        }
        //创建广告代理
        retryCount = 0
        // Together with the reset counter, this gives each load a fresh retry budget and fresh
        // controllers. The old holder's controllers are destroyed first.
        mHolder?.destroy()
        mHolder = ControllerHolder()
        //投放业务接口
        showVideoAd()
    }

    /**
     * Builds the callback each controller receives in setConfig. errorP is the failing platform:
     * refreshAdInfo(errorP) sends it to the server as last_platform and forces the new answer to
     * load. Once the budget is spent, the controller's code and msg go to the listener instead.
     */
    private fun bindEventListener(): YYFullScreenVideoProxy.UEInternalEvent {
        return object : YYFullScreenVideoProxy.UEInternalEvent {
            override fun onError(errorP: Int, code: Int?, msg: String?) {
                when {
                    // retryCount is shared with network failures in fetchFullVideo, so at most
                    // retryFrequency retries (2) happen per loadFullVideo across both paths.
                    retryCount < retryFrequency -> {
                        UELogger.i("$tag retrying, $retryCount")
                        refreshAdInfo(errorP)
                        retryCount++
                    }
                    else -> {
                        mListener.onError(code, msg)
                    }
                }
            }
        }
    }

    fun destroy() {
        mHolder?.destroy()
        mHolder = null
    }

    /**
     * 为已创建的 G 平台全屏视频设置下载确认监听
     */
    fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        // Reaches the G controller only if it passes the isInitialized check. The call therefore
        // takes effect only after a load has used that platform, and an earlier call is ignored.
        mHolder?.let {
            if (it::mTXFullVideo.isInitialized) it.mTXFullVideo.setDownloadListener(downloadListener)
        }
    }

    //广告展示
    private fun showVideoAd() {
        // Loads at once from the cached platform and id, so a cached ad starts without waiting for
        // the network. The !! relies on refreshAdInfo having saved the id in the same callback
        // that saved the platform.
        when (SpUtils.getInt(mContext, "fullScreen_video_last_platform")) {
            Constants.C_PLATFORM -> {
                val id = SpUtils.getString(mContext, "csj_fullScreen_video_id")!!
                loadCFullVideo(id)
            }
            Constants.g_PLATFORM -> {
                val id = SpUtils.getString(mContext, "gdt_fullScreen_video_id")!!
                loadGFullVideo(id)
            }
            Constants.M_PLATFORM -> {
                val id = SpUtils.getString(mContext, "mtg_fullscreen_video_id")!!
                loadMTGFullVideo(id)
            }
            Constants.OW_PLATFORM -> {
                val id = SpUtils.getString(mContext, "ow_fullscreen_video_id")!!
                loadOWFullVideo(id)
            }
            // 0 means nothing is cached, either on the first run or after an orientation change.
            // In that case the server answer loads the ad instead.
            0 -> {
                UELogger.i("$tag No Caches Start request Ad")
            }
            else -> {
                // An unrecognised cached platform is reported. refreshAdInfo below still runs and
                // overwrites the cache, but it will not load now because the platform key is not
                // 0.
                val code = YYError.FCV_UNKNOWN_PLATFORM
                val plat = SpUtils.getInt(mContext, "fullScreen_video_last_platform")
                val msg = "未知的广告平台-$plat,可能是sdk版本过低或者其他情况,如有疑问,请联系云帆相关同学"
                mListener.onError(getErrorCode(code), msg)
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")

            }
        }
        // Runs whether or not a cached ad was loaded, so each successful answer updates the cache
        // for the next load.
        refreshAdInfo()
    }

    //刷新数据
    private fun refreshAdInfo(errorP: Int = 0) {
        // The condition reads the platform key before it is overwritten below. With 0 cached, or
        // on a retry, the answer is loaded now. Otherwise the cached ad is already loading and the
        // answer only refreshes the cache.
        fetchFullVideo(errorP) { platform, id ->
            if (SpUtils.getInt(mContext, "fullScreen_video_last_platform") == 0 || errorP != 0) {
                loadAD(platform, id)
            }
            // Saved even when the platform is unknown, which makes showVideoAd report it on the
            // next load.
            SpUtils.saveInt(mContext, "fullScreen_video_last_platform", platform)
            when (platform) {
                Constants.C_PLATFORM -> {
                    SpUtils.saveString(mContext, "csj_fullScreen_video_id", id)
                }
                Constants.g_PLATFORM -> {
                    SpUtils.saveString(mContext, "gdt_fullScreen_video_id", id)
                }
                Constants.M_PLATFORM -> {
                    SpUtils.saveString(mContext, "mtg_fullscreen_video_id", id)
                }
                Constants.OW_PLATFORM -> SpUtils.saveString(mContext, "ow_fullscreen_video_id", id)
                else -> UELogger.e("$tag Somethings ERROR, Unknown Platform!! Do not save")

            }
        }
    }

    private fun fetchFullVideo(errorP: Int = 0, block: (Int, String) -> Unit) {
        // Requires a placement id. result is handed to UERepository, which parses the POST reply
        // into FullScreenMode and calls onSuccess or onFailed.
        EffectiveConfirm.confirm(mConfig.adID, "全屏视频广告位ID为空，请先填写广告位id！")
        val context = mContext
        val adID = mConfig.adID
        val result = object : UENetworkResult<FullScreenMode>() {
            override fun onSuccess(mode: FullScreenMode?) {
                // Only code 1 with data is accepted. A unit_id is joined to ad_id with a comma, so
                // ad_id 123 and unit_id 456 give the id 123,456.
                if (mode != null && mode.code == 1 && mode.data != null) {
                    UELogger.i("$tag request succeed,Next ${mode.data.platform}")
                    val id = if (mode.data.unit_id != null) {
                        "${mode.data.ad_id},${mode.data.unit_id}"
                    } else {
                        mode.data.ad_id
                    }
                    block(mode.data.platform, id)
                } else {
                    UELogger.w("$tag AdPlacement Exception: ${mode?.code} msg:${mode?.msg} Start retrying, Count-$retryCount")
                    // An invalid answer is never retried. It is reported only when no cached ad is
                    // loading, meaning the platform key is 0 or the request follows a platform
                    // error.
                    if (SpUtils.getInt(mContext, "fullScreen_video_last_platform") == 0 || errorP != 0) {
                        mListener.onError(
                            mode?.code,
                            mode?.msg
                        )
                    }
                }
            }

            override fun onFailed(errorCode: Int, e: Exception?) {
                UELogger.e("$tag  request failed!! See: errorCode: $errorCode")
                // A retry repeats the request with the same errorP, so after a platform error the
                // server is still told to avoid that platform. When the budget is spent, the same
                // condition as above decides whether the listener is told.
                if (retryCount < retryFrequency) {
                    UELogger.w("Server Exception: $errorCode Start retrying, Count-$retryCount")
                    refreshAdInfo(errorP)
                    retryCount++
                } else {
                    if (SpUtils.getInt(mContext, "fullScreen_video_last_platform") == 0 || errorP != 0) {
                        mListener.onError(
                            errorCode,
                            "出现网络问题"
                        )
                    }
                }
                e?.printStackTrace()
            }
        }
        val params = hashMapOf(
            "app_id" to SpUtils.getString(context, SpUtils.YOUE_ID)!!,
            "ad_id" to adID
        )
        // Sent only on retries after a controller error, naming the platform that just failed.
        if (errorP != 0) params["last_platform"] = "$errorP"
        params["sv"] = "5"
        params["package_name"] = AppUtils.getPackageName(context)
        params["app_type"] = "Android"
        params["ad_type"] = "5"
        UERepository.getObject(
            "POST", "ad/api/full_screen", params, FullScreenMode::class.java, result
        )
    }

    /**
     * Dispatches a server answer to the matching controller. Unlike showVideoAd it has no 0 case,
     * so platform 0 from the server falls into the error branch.
     */
    private fun loadAD(platform: Int, id: String) {
        when (platform) {
            Constants.C_PLATFORM -> {
                loadCFullVideo(id)
            }
            Constants.g_PLATFORM -> {
                loadGFullVideo(id)
            }
            Constants.M_PLATFORM -> {
                loadMTGFullVideo(id)
            }
            Constants.OW_PLATFORM -> {
                loadOWFullVideo(id)
            }
            else -> {
                val code = YYError.FCV_UNKNOWN_PLATFORM
                val msg = "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系云帆相关同学"
                mListener.onError(getErrorCode(code), msg)
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
    }

    /**
     * Calls setConfig with the current context, config, listener and a new retry callback only
     * when the check reports the controller not yet created, then loads the given id. If destroy
     * has cleared the holder before an answer arrives, nothing happens.
     */
    private fun loadCFullVideo(id: String) {
        mHolder?.let {
            if (!it::mTTFullVideo.isInitialized) {
                it.mTTFullVideo.setConfig(mContext, mConfig, mListener, bindEventListener())
            }
            it.mTTFullVideo.load(id)
        }
    }

    /**
     * Same steps as loadCFullVideo, applied to the G controller, the only one
     * setDownloadConfirmListener configures.
     */
    private fun loadGFullVideo(id: String) {
        mHolder?.let {
            if (!it::mTXFullVideo.isInitialized) {
                it.mTXFullVideo.setConfig(mContext, mConfig, mListener, bindEventListener())
            }
            it.mTXFullVideo.load(id)
        }
    }

    private fun loadMTGFullVideo(id: String) {
        mHolder?.let {
            if (!it::mMTGFullVideo.isInitialized) {
                it.mMTGFullVideo.setConfig(mContext, mConfig, mListener, bindEventListener())
            }
            it.mMTGFullVideo.load(id)
        }
    }

    private fun loadOWFullVideo(id: String) {
        mHolder?.let {
            if (!it::mOWFullVideo.isInitialized) {
                it.mOWFullVideo.setConfig(mContext, mConfig, mListener, bindEventListener())
            }
            it.mOWFullVideo.load(id)
        }
    }

}
