/*
 * Loads a splash ad through one of several platform proxies. The platform is chosen first from a
 * value cached in SpUtils, then from a POST to ad/api/opening. The caller must call
 * setSplashConfig before loadSplashAd, and each load builds a fresh ControllerHolder whose proxies
 * are created lazily and bound to an internal error listener. That listener and the network
 * failure callback share retryCount, so proxy errors and request failures together can ask the
 * server for another platform at most twice per load. Each server answer is written back to
 * SpUtils so the next load can start before the request returns.
 */
package com.brabevel.yesdk.ad

import android.app.Activity
import android.view.ViewGroup
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.SplashAdMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYSplashProxy
import com.brabevel.yesdk.comm.platform.bd.BDSplashController
import com.brabevel.yesdk.comm.platform.csj.TTSplashController
import com.brabevel.yesdk.comm.platform.gdt.TXSplashController
import com.brabevel.yesdk.comm.platform.imb.IMBSplashController
import com.brabevel.yesdk.comm.platform.ow.OWSplashController
import com.brabevel.yesdk.comm.platform.yy.YYSplashController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.SplashListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

/**
 * 开屏广告.
 */
class SplashAd {
    /**
     * Set only by setSplashConfig; the code that reads mAdConfig and mContext runs after the
     * isSetConfig check in loadSplashAd.
     */
    private lateinit var mAdConfig: AdPlacement
    private lateinit var mContext: Activity
    /**
     * Set by loadSplashAd; a proxy receives the listener once at setConfig and the container at
     * every startLoad.
     */
    private lateinit var mContainer: ViewGroup
    private lateinit var mSplashAdListener: SplashListener
    private val tag = Constants.SPLASH_TAG

    //开屏广告是否设置过config
    private var isSetConfig = false
    /**
     * Null before the first load and after destroy; the load helpers go through mHolder?.let, so a
     * server answer arriving after destroy starts no load.
     */
    private var mHolder: ControllerHolder? = null

    //重试配置
    private var retryCount = 0
    /**
     * Ceiling for retryCount; both retry paths compare against it before incrementing.
     */
    private var retryFrequency = 2

    /**
     * 设置开屏广告需要的参数,返回设置后的对象
     */
    fun setSplashConfig(context: Activity, config: AdPlacement): SplashAd {
        // Returns this so the call can be chained straight into loadSplashAd.
        mContext = context
        mAdConfig = config
        isSetConfig = true
        return this
    }

    /**
     * 加载开屏广告
     */
    fun loadSplashAd(container: ViewGroup, splashAdListener: SplashListener) {
        EffectiveConfirm.confirm(isSetConfig, "UEAds:  Please Invoke Method 'SetSplashConfig' First!!")
        mContainer = container
        mSplashAdListener = splashAdListener
        // A new holder per load, with its own retries, so proxies from an earlier load are not
        // reused; those earlier proxies are destroyed.
        retryCount = 0
        mHolder?.destroy()
        mHolder = ControllerHolder()
        showAD()
    }

    /**
     * Later server callbacks can still write the platform cache and report errors, but they cannot
     * start a load once mHolder is null.
     */
    fun destroy() {
        mHolder?.destroy()
        mHolder = null
    }

    /**
     * 下载事件的监听
     */
    fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        // Only applies when the G proxy already exists; the listener is dropped if it is set
        // before that proxy is first used, or before loadSplashAd.
        if (mHolder != null && mHolder!!::mGSplash.isInitialized()) {
            mHolder?.mGSplash?.setDownloadConfirmListener(downloadListener)
        }
    }

    /**
     * 显示广告
     */
    private fun showAD() {
        // 根据存储平台识别加载不同的广告平台,如果没有的话,将会从服务器拉取
        val platform = SpUtils.getInt(mContext, "splash_last_platform")
        // Platform and id are saved together in refreshAdInfo. For example, on a first launch the
        // key reads 0, nothing loads here, and the server answer drives the load; on later
        // launches the cached pair loads at once.
        when (platform) {
            Constants.g_PLATFORM -> {//广点通
                val adID = SpUtils.getString(mContext, "gdt_splash_id")!!
                loadGSplash(adID)
            }
            Constants.C_PLATFORM -> {//穿山甲
                val adID = SpUtils.getString(mContext, "csj_splash_id")!!
                loadCSplash(adID)
            }
            Constants.B_PLATFORM -> {//百度
                val adID = SpUtils.getString(mContext, "baidu_splash_id")!!
                loadBSplash(adID)
            }
            Constants.Y_PLATFORM -> {//游易
                val adID = SpUtils.getString(mContext, "yy_splash_id")!!
                loadYSplash(adID)
            }
            Constants.OW_PLATFORM -> {
                val adID = SpUtils.getString(mContext, "ow_splash_id")!!
                loadOWSplash(adID)
            }
            Constants.IMB_PLATFORM -> {
                val adID = SpUtils.getString(mContext, "imb_splash_id")!!
                loadIMBSplash(adID)
            }
            // 0 is what this branch treats as no cached platform, so loading waits for
            // refreshAdInfo.
            0 -> UELogger.i("$tag No Caches Start request Ad")
            else -> {
                // An unrecognised cached value is reported here, yet refreshAdInfo below still
                // runs; because the stored value is non-zero and errorP is 0, its answer is cached
                // rather than loaded.
                mSplashAdListener.onError(
                    getErrorCode(YYError.SP_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系游易相关同学"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!! ")
            }
        }
        // Runs on every load, even after a cached load started, so the cache follows the server
        // for the next launch.
        refreshAdInfo()
    }

    /**
     * 刷新广告信息的方法
     */
    private fun refreshAdInfo(errorP: Int = 0) {
        // A non-zero errorP is the platform that just failed; it is sent as last_platform and also
        // forces the answer to be loaded.
        getCheckSplash(errorP) { platform, adId ->
            //只有在初次请求或出错重试的时候才加载，避免多次加载
            if (SpUtils.getInt(mContext, "splash_last_platform") == 0 || errorP != 0) loadAD(platform, adId)
            // Saved after the load check above, so that check sees the value from before this
            // answer.
            SpUtils.saveInt(mContext, "splash_last_platform", platform)
            when (platform) {
                Constants.g_PLATFORM -> SpUtils.saveString(mContext, "gdt_splash_id", adId)
                Constants.C_PLATFORM -> SpUtils.saveString(mContext, "csj_splash_id", adId)
                Constants.B_PLATFORM -> SpUtils.saveString(mContext, "baidu_splash_id", adId)
                Constants.Y_PLATFORM -> SpUtils.saveString(mContext, "yy_splash_id", adId)
                Constants.OW_PLATFORM -> SpUtils.saveString(mContext, "ow_splash_id", adId)
                Constants.IMB_PLATFORM -> SpUtils.saveString(mContext, "imb_splash_id", adId)
                else -> UELogger.e("$tag Somethings ERROR, Unknown Platform-$platform Do not save")
            }
        }
    }

    /**
     * Same dispatch as showAD, but for a platform and id that came from the server rather than the
     * cache.
     */
    private fun loadAD(platform: Int, id: String) {
        when (platform) {
            Constants.g_PLATFORM -> loadGSplash(id)
            Constants.C_PLATFORM -> loadCSplash(id)
            Constants.B_PLATFORM -> loadBSplash(id)
            Constants.Y_PLATFORM -> loadYSplash(id)
            Constants.OW_PLATFORM -> loadOWSplash(id)
            Constants.IMB_PLATFORM -> loadIMBSplash(id)
            else -> {
                mSplashAdListener.onError(
                    getErrorCode(YYError.SP_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系游易相关同学"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!! ")
            }
        }
    }

    private fun loadCSplash(id: String) {
        mHolder?.let {
            // setConfig runs only when the isInitialized check reports the lazy proxy as not yet
            // created, so a retry onto the same platform reuses the earlier configuration and only
            // calls startLoad again.
            if (!it::mCSplash.isInitialized()) it.mCSplash.setConfig(mContext, mAdConfig, mSplashAdListener, bindEventListener())
            it.mCSplash.startLoad(id, mContainer)
        }
    }

    private fun loadGSplash(id: String) {
        mHolder?.let {
            // Same create-then-start pattern as loadCSplash; this is the proxy that
            // setDownloadConfirmListener reaches.
            if (!it::mGSplash.isInitialized()) it.mGSplash.setConfig(mContext, mAdConfig, mSplashAdListener, bindEventListener())
            it.mGSplash.startLoad(id, mContainer)
        }
    }

    private fun loadBSplash(id: String) {
        mHolder?.let {
            if (!it::mBSplash.isInitialized()) it.mBSplash.setConfig(mContext, mAdConfig, mSplashAdListener, bindEventListener())
            it.mBSplash.startLoad(id, mContainer)
        }
    }

    private fun loadYSplash(id: String) {
        mHolder?.let {
            if (!it::mYYSplash.isInitialized()) it.mYYSplash.setConfig(mContext, mAdConfig, mSplashAdListener, bindEventListener())
            it.mYYSplash.startLoad(id, mContainer)
        }
    }

    private fun loadOWSplash(id: String) {
        mHolder?.let {
            if (!it::mOWSplash.isInitialized()) it.mOWSplash.setConfig(mContext, mAdConfig, mSplashAdListener, bindEventListener())
            it.mOWSplash.startLoad(id, mContainer)
        }
    }

    private fun loadIMBSplash(id: String) {
        mHolder?.let {
            if (!it::mIMBSplash.isInitialized()) it.mIMBSplash.setConfig(mContext, mAdConfig, mSplashAdListener, bindEventListener())
            it.mIMBSplash.startLoad(id, mContainer)
        }
    }

    /**
     * Each call makes a new listener object, but all of them read and bump the same retryCount on
     * this SplashAd.
     */
    private fun bindEventListener() = object : YYSplashProxy.UEInternalEventListener {
        override fun onError(errorP: Int, code: Int?, msg: String?) {
            // Up to retryFrequency (2) retries per load, shared with onFailed below because
            // both use the same counter: with retryCount at 0 and 1 a retry runs, and at 2 the
            // error goes to the caller.
            if (retryCount < retryFrequency) {
                UELogger.i("$tag retrying, $retryCount")
                // The proxy's errorP is passed on, so the server learns which platform failed and
                // its answer is loaded even when a platform is cached.
                refreshAdInfo(errorP)
                retryCount += 1
            } else mSplashAdListener.onError(code, msg)
        }
    }

    /**
     * @param block 根据广告id获取需要显示的广告平台
     */
    private fun getCheckSplash(errorP: Int = 0, block: (Int, String) -> Unit) {
        // adID must be present; EffectiveConfirm.confirm checks it before any request is built.
        val adId = mAdConfig.adID
        //参数判空，adID不能为空
        EffectiveConfirm.confirm(adId, "开屏广告位id为空，请先填写广告位ID!!")

        // The response is parsed into SplashAdMode, and block receives the chosen platform with
        // its ad id.
        UERepository.getObject("POST", "ad/api/opening",
            hashMapOf<String, String>().apply {
                put("app_id", SpUtils.getString(mContext, SpUtils.YOUE_ID)!!)
                put("ad_id", adId)
                // Only retries send last_platform; a first request omits it.
                if (errorP != 0) put("last_platform", errorP.toString())
                put("sv", "5")
                put("package_name", AppUtils.getPackageName(mContext))
                put("app_type", "Android")
                put("ad_type", "1")
            }, SplashAdMode::class.java,
            object : UENetworkResult<SplashAdMode>() {
                override fun onSuccess(mode: SplashAdMode?) {
                    // Only code 1 with data counts as an answer; anything else goes to the else
                    // branch without touching the cache.
                    if (mode?.code == 1 && mode.data != null) {
                        UELogger.i("$tag request succeed,Next ${mode.data.platform}")
                        block(mode.data.platform, mode.data.ad_id)
                    } else {
                        // With a cached platform and no retry, a bad answer is only logged, since
                        // showAD already started loading the cached ad.
                        UELogger.w("$tag AdPlacement Exception: ${mode?.code} msg:${mode?.msg}")
                        //只有在初次请求或出错重试的时候，报错才显示，避免多次加载
                        if (SpUtils.getInt(mContext, "splash_last_platform") == 0 || errorP != 0) mSplashAdListener.onError(mode?.code, mode?.msg)
                    }
                }

                // Network failures retry with the errorP of the failed request, so a retry of a
                // retry still carries last_platform.
                override fun onFailed(errorCode: Int, e: Exception?) {
                    UELogger.e("$tag request failed! See: errorCode: $errorCode")
                    // For example, if a proxy error has already moved retryCount to 1, this
                    // failure uses the last retry, and the next failure reports to the caller.
                    if (retryCount < retryFrequency) {
                        UELogger.w("Exception: $errorCode, retrying, Count-$retryCount")
                        refreshAdInfo(errorP)
                        retryCount += 1
                    } else {
                        //只有在初次请求或出错重试的时候，报错才显示，避免多次加载
                        if (SpUtils.getInt(mContext, "splash_last_platform") == 0 || errorP != 0) mSplashAdListener.onError(errorCode, "出现网络问题")
                    }
                    e?.printStackTrace()
                }
            })
    }

    /**
     * Each lazy property builds its platform controller only on first access, so a load creates
     * just the platforms that the cache and server chose.
     */
    private class ControllerHolder {
        val mCSplash: YYSplashProxy by lazy { TTSplashController() }
        val mGSplash: YYSplashProxy by lazy { TXSplashController() }
        val mBSplash: YYSplashProxy by lazy { BDSplashController() }
        val mYYSplash: YYSplashProxy by lazy { YYSplashController() }
        val mOWSplash: YYSplashProxy by lazy { OWSplashController() }
        val mIMBSplash: YYSplashProxy by lazy { IMBSplashController() }

        /**
         * Each proxy is checked before destroy, so lazy properties that were never touched are not
         * built only to be torn down.
         */
        fun destroy() {
            if (this::mCSplash.isInitialized()) {
                mCSplash.destroy()
                UELogger.i("Module C-splashAd destroyed")
            }
            if (this::mGSplash.isInitialized()) {
                mGSplash.destroy()
                UELogger.i("Module G-splashAd destroyed")
            }
            if (this::mBSplash.isInitialized()) {
                mBSplash.destroy()
                UELogger.i("Module B-splashAd destroyed")
            }
            if (this::mOWSplash.isInitialized()) {
                mOWSplash.destroy()
                UELogger.i("Module OW-splashAd destroyed")
            }
            if (this::mYYSplash.isInitialized()) {
                mYYSplash.destroy()
                UELogger.i("Module YY-splashAd destroyed")
            }
            if (this::mIMBSplash.isInitialized()) {
                mIMBSplash.destroy()
                UELogger.i("Module IM-splashAd destroyed")
            }
        }
    }
}
