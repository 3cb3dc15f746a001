/*
 * Loads a stream ad for one placement from one of two ad platforms, with a server request choosing
 * the platform and the platform ad id. setStreamConfig must be called before loadStreamAd. Each
 * load first plays the platform and id cached in SpUtils from the last server reply, then asks the
 * server again and caches its answer. It loads from that answer only when nothing was cached or a
 * controller reported an error, in which case the failed platform is sent back to the server.
 * Controller errors and network failures share one retry counter before errors reach the
 * developer's listener.
 */
package com.brabevel.yesdk.ad

import android.app.Activity
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.StreamMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYStreamProxy
import com.brabevel.yesdk.comm.platform.csj.TTStreamController
import com.brabevel.yesdk.comm.platform.gdt.TXStreamController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.StreamAdListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

class StreamAd {
    private val tag = Constants.NATIVE_STREAM_TAG
    /**
     * Recreated on every loadStreamAd. While it is null, loadTT and loadTX do nothing.
     */
    private var mHolder: ControllerHolder? = null
    private lateinit var mContext: Activity
    private lateinit var mConfig: AdPlacement
    private lateinit var mAdListener: StreamAdListener
    /**
     * Set only by setStreamConfig and checked through EffectiveConfirm at the start of
     * loadStreamAd.
     */
    private var isSetConfig = false
    private var retryCount = 0
    private var retryFrequency = 3


/**
    流程:
    step1:读取上次的播放平台
    step2:判断是否为空:如果为空 (第一次请求时都是空的) --直接请求服务器 ; 不为空,一般也需要请求一次服务器,但是如果请求失败不可显示给开发者错误信息
    step3:根据平台更新平台信息到缓存
    step4:根据平台播放广告
    step5:广告加载失败,保存上次的平台,如果为空:广告请求失败就需要弹出提示
*/

    /**
    设置ad实体类
     */
    fun setStreamConfig(context: Activity, config: AdPlacement): StreamAd {
        mContext = context
        mConfig = config
        isSetConfig = true
        return this
    }


    /**
    加载Ad
     */
    fun loadStreamAd(listener: StreamAdListener) {
        //检查是否设置了广告详情
        EffectiveConfirm.confirm(isSetConfig, "Please Invoke the Method 'setConfig()' before loadAd()")
        //初始化
        mAdListener = listener
        //初始化
        retryCount = 0
        // A fresh holder means each load creates new controllers bound to the current listener.
        mHolder = ControllerHolder()
        //播放广告  step1/step2/step3
        showStreamAd()
    }


    /**
    step1:加载广告
     */
    private fun showStreamAd() {
        //读取保存的广告平台 0/1/2
        val saveP = SpUtils.getInt(mContext, "stream_last_platform")
        // A saved 0 means no cache, so nothing is loaded here and refreshAd's server reply does
        // the load. A cached platform with a usable id is loaded at once, and refreshAd then only
        // updates the cache.
        when (saveP) {
            // 0 未设置--不做处理,防止重复请求广告
            0 -> {
                UELogger.i("$tag No Caches Start request Ad")
            }
            // 1 穿山甲 -- 加载穿山甲
            Constants.C_PLATFORM -> {
                val csjId = SpUtils.getString(mContext, "csj_stream_id")
                // A missing or blank cached id skips the immediate load and drops the cache, so
                // that refreshAd loads the server's choice.
                if (csjId != null && csjId.isNotBlank()) {
                    loadTT(csjId)
                } else {
                    SpUtils.saveInt(mContext, "stream_last_platform", 0)
                }
            }
            // 2 广点通 -- 加载广点通
            Constants.g_PLATFORM -> {
                val tXId = SpUtils.getString(mContext, "gdt_stream_id")
                if (tXId != null && tXId.isNotBlank()) {
                    loadTX(tXId)
                } else {
                    SpUtils.saveInt(mContext, "stream_last_platform", 0)
                }
            }
            //意外情况
            else -> {
                // refreshAd still runs after this error, but saveP stays nonzero, so its reply is
                // cached without being loaded.
                mAdListener.onError(getErrorCode(YYError.STM_UNKNOWN_PLATFORM),
                    "未知的广告平台-$saveP,可能是当前版本不是最新或者其它原因,如有疑问,请联系星禾相关同学")
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
        //刷新广告
        refreshAd()
    }


    /**
    step2: 刷新广告平台--刷新
    参数:
    errorFlag -- 错误平台 0/1/2
     */
    private fun refreshAd(errorFlag: Int = 0) {
        //判断平台--请求服务器
        checkPlatform(errorFlag) { resP, resId ->
            //保存的平台(读取)
            val saveP = SpUtils.getInt(mContext, "stream_last_platform")
            //step4: 根据平台播放广告
            //检查平台错误不为0/返回的是第一次请求,需要重新请求广告
            if (saveP == 0 || errorFlag != 0) {
                // saveP is read before the new platform is saved below. Saving first would make it
                // nonzero, and a first-time load would never happen. Example: saved value 0,
                // server returns platform C_PLATFORM with an id, so loadTT runs and then that
                // platform and id are cached.
                loadAD(resP, resId)
            }
            //step3: 更新保存的平台
            SpUtils.saveInt(mContext, "stream_last_platform", resP)
            // The saveInt above also stores an unknown platform, so the next showStreamAd falls
            // into its else branch and reports STM_UNKNOWN_PLATFORM.
            when (resP) {
                //更新保存的云平台id
                Constants.C_PLATFORM -> {
                    SpUtils.saveString(mContext, "csj_stream_id", resId)
                }
                //更新保存的云平台id
                Constants.g_PLATFORM -> {
                    SpUtils.saveString(mContext, "gdt_stream_id", resId)
                }
                //默认--意外情况
                else -> UELogger.e("$tag Somethings ERROR,Unknown Platform!! Cannot save")
            }
        }
    }

    /**
    step3-2: 真正加载广告

     */
    private fun loadAD(platForm: Int, id: String) {
        // Any platform other than the two known ones goes straight to the listener with no retry.
        when (platForm) {
            Constants.C_PLATFORM -> loadTT(id)
            Constants.g_PLATFORM -> loadTX(id)
            else -> {
                mAdListener.onError(getErrorCode(YYError.STM_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platForm,可能是当前版本不是最新或者其它原因,如有疑问,请联系星禾相关同学")
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
    }

    /**
    播放错误,回调
     */
    private fun bindEventListener(): YYStreamProxy.UEEventListener {

        return object : YYStreamProxy.UEEventListener {
            override fun onError(errorFlag: Int, errorCode: Int?, msg: String?) {
                // retryCount is shared with network failures in checkPlatform and is reset by
                // loadStreamAd. With retryFrequency 3, at most three retries happen per load, and
                // after that errors go to the developer's listener.
                if (retryCount < retryFrequency) {
                    UELogger.i("$tag retrying, $retryCount")
                    // Passing the failed platform makes checkPlatform send it as last_platform,
                    // and makes refreshAd load the reply even though a platform is cached.
                    refreshAd(errorFlag)
                    retryCount++
                } else {
                    mAdListener.onError(errorCode, msg)
                }
            }
        }
    }

    /**
    加载平台 -- checkPlatform(errorFlag){}
     */
    private fun checkPlatform(errorFlag: Int = 0, block: (Int, String) -> Unit) {
        EffectiveConfirm.confirm(mConfig.adID, "广告位id不能为空")

        //平台请求-服务器
        val result = object : UENetworkResult<StreamMode>() {
            override fun onSuccess(mode: StreamMode?) {
                // Only code 1 with data counts as success. Any other reply is not retried here.
                if (mode != null && mode.code == 1 && mode.data != null) {
                    UELogger.i("$tag request succeed,Next ${mode.data.platform}")
                    //获取广告平台 ,播放广告
                    block(mode.data.platform, mode.data.ad_id)
                } else {
                    UELogger.w("$tag AdPlacement Exception: ${mode?.code} msg:${mode?.msg} Start retrying, Count-$retryCount")
                    val saveP = SpUtils.getInt(mContext, "stream_last_platform")
                    // When a cached ad was already loaded and no controller error started this
                    // request, server problems are kept from the developer.
                    if (saveP == 0 || errorFlag != 0) {
                        mAdListener.onError(mode?.code, mode?.msg)
                    }
                }
            }

            override fun onFailed(errorCode: Int, e: Exception?) {
                UELogger.e("$tag request failed!! See: errorCode: $errorCode}")
                // Uses the same retryCount as controller errors, so network failures and ad errors
                // together allow at most three retries per load.
                if (retryCount < retryFrequency) {
                    UELogger.w("Server Exception: $errorCode,retrying, Count-$retryCount")
                    refreshAd(errorFlag)
                    retryCount++
                } else {
                    val saveP = SpUtils.getInt(mContext, "stream_last_platform")
                    //请求失败 -- 只是做其它提示
                    if (saveP == 0 || errorFlag != 0) {
                        mAdListener.onError(errorCode, "出现网络问题")
                    }
                }
                e?.printStackTrace()
            }
        }
        //url
        val url = "ad/api/stream"
        val method = "POST"
        val map = HashMap<String, String>()
        // The !! throws if no app id was stored in SpUtils, so it must be saved before any ad is
        // loaded.
        map["app_id"] = SpUtils.getString(mContext, SpUtils.YOUE_ID)!!
        map["ad_id"] = mConfig.adID
        // Sent only on retries after a controller error, naming the platform that failed; a normal
        // refresh omits it.
        if (errorFlag != 0) {
            map["last_platform"] = errorFlag.toString()
        }
        map["sv"] = "5"
        map["package_name"] = AppUtils.getPackageName(mContext)
        map["app_type"] = "Android"
        map["ad_type"] = "4"
        //开始请求
        UERepository.getObject(method, url, map, StreamMode::class.java, result)
    }


    /**
    加载TT广告
     */
    private fun loadTT(id: String) {
        mHolder?.apply {
            // The controller gets bindEventListener's listener, so its load errors come back into
            // the retry logic in onError.
            if (!this::mTTStream.isInitialized()) mTTStream.setConfig(mContext, mConfig, mAdListener, bindEventListener())
            mTTStream.load(id)
        }

    }

    /**
    加载TX广告
     */
    private fun loadTX(id: String) {
        mHolder?.apply {
            // Same binding as loadTT, for the other platform's controller.
            if (!this::mTXStream.isInitialized()) mTXStream.setConfig(mContext, mConfig, mAdListener, bindEventListener())
            mTXStream.load(id)
        }
    }

    /**
     * Each controller is built lazily on first access, so a load that only uses one platform never
     * creates the other.
     */
    private class ControllerHolder {
        val mTTStream: YYStreamProxy by lazy { TTStreamController() }
        val mTXStream: YYStreamProxy by lazy { TXStreamController() }
    }
}
