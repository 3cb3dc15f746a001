/*
 * Loads a draw-style stream ad for one placement, picking the ad platform and ad id from a server
 * answer that is cached in shared preferences. Calls must come in order: setDrawStreamConfig, then
 * loadDrawStreamAd. loadDrawStreamAd loads any cached platform and id at once, then always asks
 * the server through refreshAd and checkPlatform. The server's answer is loaded only when nothing
 * was cached or after a failure; otherwise it just updates the cache for the next call. Platform
 * errors from the proxy and network failures both go back through refreshAd and share one retry
 * counter, and the listener's onError is called once the retries run out.
 */
package com.brabevel.yesdk.ad

import android.app.Activity
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.DrawStreamMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYDrawStreamProxy
import com.brabevel.yesdk.comm.platform.csj.TTDrawStreamController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.StreamAdListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

class DrawStreamAd {
    /**
     * Replaced on each loadDrawStreamAd call; loadTT does nothing while it is null, so no ad can
     * load before the first call.
     */
    private var mHolder: ControllerHolder? = null

    private lateinit var mContext: Activity
    private lateinit var mConfig: AdPlacement
    private lateinit var mAdListener: StreamAdListener

    private val tag = Constants.DRAW_NATIVE_STREAM_TAG
    /**
     * Set only by setDrawStreamConfig; loadDrawStreamAd checks it so that the lateinit context and
     * placement are assigned before any use.
     */
    private var isSetConfig = false

    /**
     * Retries allowed per load call, counted by retryCount for network failures and platform
     * errors alike. With 2, counts 0 and 1 retry and count 2 reports the error, so at most two
     * retries follow the first attempt.
     */
    private var retryFrequency = 2 //失败重试频率
    private var retryCount: Int = 0


    /**
     * Returns this instance, so loadDrawStreamAd can be chained on the result.
     */
    fun setDrawStreamConfig(context: Activity, config: AdPlacement) = this.also {
        this.mContext = context
        this.mConfig = config
        isSetConfig = true
    }

    /**
     * 加载draw信息流广告
     */
    fun loadDrawStreamAd(listener: StreamAdListener) {
        EffectiveConfirm.confirm(isSetConfig, "UEAds:  Please invoke the Method 'setDrawStreamConfig' First!! ")
        this.mAdListener = listener
        // A new holder each call means a new proxy, so setConfig binds this call's listener; each
        // call gets its own retries.
        retryCount = 0
        mHolder = ControllerHolder()
        showDrawStreamAd()
    }

    /**
     * 开始显示广告
     */
    private fun showDrawStreamAd() {
        // Platform from the last saved server answer, where 0 means nothing is cached yet; the
        // cached branch loads at once without waiting for the network.
        val platform = SpUtils.getInt(mContext, "draw_stream_last_platform")
        when(platform){
            0 ->{ // 第一次加载广告，没有缓存的平台
                UELogger.i("$tag No Caches Start request Ad")
            }
            Constants.C_PLATFORM ->{ //穿山甲平台
                val adId = SpUtils.getString(mContext, "csj_draw_stream_id")
                // With a blank cached id nothing loads now; the cache is dropped so that refreshAd
                // loads the server's choice.
                if(!adId.isNullOrBlank()){
                    loadAD(platform, adId)
                } else {
                    SpUtils.saveInt(mContext, "draw_stream_last_platform", 0)
                }
            }
            else ->{ // 广告平台有更新，但是版本没有该平台
                // The error is reported, yet refreshAd below still runs; as the cached value is
                // nonzero and errorP is 0, the server's answer is only written to the cache for a
                // later call.
                mAdListener.onError(getErrorCode(YYError.D_STM_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系示例科技相关同学")
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }

        // Runs in every case, so the cache is renewed from the server even when an ad already
        // started loading from it.
        refreshAd()
    }

    /**
     * 更新广告的策略
     * @param errorP 错误广告平台
     */
    private fun refreshAd(errorP: Int = 0){
        checkPlatform(errorP){ platform, adId ->
            val lastPlatform = SpUtils.getInt(mContext, "draw_stream_last_platform")
            // Example: on a first call the cache is 0, so the server's platform and id load now;
            // on a later call the cached ad was already loaded in showDrawStreamAd, so this answer
            // only updates the cache.
            if (lastPlatform == 0 || errorP != 0 /*报错后重新加载都要*/){
                loadAD(platform, adId)
            }
            // The platform is saved even when its id cannot be; a later platform-1 load with no
            // saved id drops it again.
            SpUtils.saveInt(mContext, "draw_stream_last_platform", platform)
            when(platform){
                Constants.C_PLATFORM -> {
                    SpUtils.saveString(mContext, "csj_draw_stream_id", adId)
                }
                else ->{
                    UELogger.e("$tag Somethings ERROR,Unknown Platform!! Cannot save")
                }
            }
        }
    }

    private fun bindEventListener() = object :YYDrawStreamProxy.UEEventListener {
        override fun onError(errorP: Int, code: Int?, msg: String?) {
            // errorP names the platform that failed; passing it to refreshAd sends it as
            // last_platform and makes the new answer load even though a platform is cached.
            if (retryCount < retryFrequency){
                UELogger.i("$tag retrying, $retryCount")
                refreshAd(errorP)
                retryCount++
            }else{
                mAdListener.onError(code, msg)
            }
        }
    }

    /**
     * Only Constants.C_PLATFORM has a loader; any other value goes straight to the listener as an
     * unknown-platform error.
     */
    private fun loadAD(platform: Int, id: String) {
        when (platform) {
            Constants.C_PLATFORM -> {
                loadTT(id)
            }
            else -> {
                mAdListener.onError(getErrorCode(YYError.D_STM_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系示例科技相关同学")
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
    }

    /**
     * 检查平台
     * @param block 返回平台和广告id
     */
    private fun checkPlatform(errorP: Int = 0, block: (platform: Int, adId: String) -> Unit) {
        // 检查广告位id是否为空
        EffectiveConfirm.confirm(mConfig.adID, "广告位id不能为空")
        val context = mContext
        val adId = mConfig.adID
        val result = object : UENetworkResult<DrawStreamMode>() {
            override fun onSuccess(mode: DrawStreamMode?) {
                // Only code 1 with non-null data counts as success; anything else, including a
                // null body, falls to the else branch.
                if (mode != null && mode.code == 1 && mode.data != null) {
                    UELogger.i("$tag request succeed,Next ${mode.data.platform}")
                    block(mode.data.platform, mode.data.ad_id)
                }else {
                    UELogger.w("$tag AdPlacement Exception: ${mode?.code} msg:${mode?.msg} Start retry Num-$retryCount")
                    val lastP = SpUtils.getInt(mContext, "draw_stream_last_platform")
                    // When a cached ad was already started and this is not a retry, the failure
                    // stays in the log and the listener gets no error.
                    if (lastP == 0 || errorP != 0 /*报错后重新加载都要*/){
                        mAdListener.onError(mode?.code, mode?.msg)
                    }
                }
            }

            override fun onFailed(errorCode: Int, e: Exception?) {
                UELogger.e("$tag request failed!! See: errorCode: $errorCode}" )
                // Network failures share the counter with platform errors, so together they get
                // retryFrequency retries per load call.
                if (retryCount < retryFrequency){
                    UELogger.w("Server Exception: $errorCode, retrying Count-$retryCount")
                    refreshAd(errorP)
                    retryCount++
                }else{
                    val lastP = SpUtils.getInt(mContext, "draw_stream_last_platform")
                    if (lastP == 0 || errorP != 0 /*报错后重新加载都要*/){
                        mAdListener.onError(errorCode, "出现网络问题")
                    }
                }
                e?.printStackTrace()
            }
        }
        // The !! throws if no app id is stored under SpUtils.YOUE_ID, so that value must be saved
        // before loading.
        val params = hashMapOf(
            Pair("app_id", SpUtils.getString(context, SpUtils.YOUE_ID)!!),
            Pair("ad_id", adId)
        )
        // A retry after a network failure on a first request carries errorP 0, so last_platform is
        // sent only on retries that follow a platform error.
        if (errorP != 0) {
            params["last_platform"] = errorP.toString() // 上一次加载失败的平台
        }
        params["sv"] = "5"
        params["package_name"] = AppUtils.getPackageName(context)
        params["app_type"] = "Android"
        params["ad_type"] = "6" //区分广告类型
        UERepository.getObject(
            "POST",
            "ad/api/draw_info_stream",
            params,
            DrawStreamMode::class.java,
            result)
    }

    private fun loadTT(id: String) {
        if (mHolder != null) {
            // Config is applied only once per holder; retries reuse the configured proxy.
            if (!mHolder!!::mTTDrawStream.isInitialized){
                mHolder!!.mTTDrawStream.setConfig(mContext,
                mConfig,
                this.mAdListener,
                bindEventListener()
                )
            }
            // Each retry loads the new id through the same proxy that the first load configured,
            // with this call's listener.
            mHolder!!.mTTDrawStream.load(id)
        }
    }

    private class ControllerHolder {
        /**
         * Built on first access, so a holder that never reaches loadTT creates no controller; it
         * is typed as YYDrawStreamProxy, so loadTT uses only setConfig and load.
         */
        val mTTDrawStream: YYDrawStreamProxy by lazy { TTDrawStreamController() }
    }

}
