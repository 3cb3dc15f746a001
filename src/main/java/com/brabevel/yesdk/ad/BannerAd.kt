/*
 * Loads one banner for a placement by asking the ad server which platform and ad id to use, then
 * handing the load to that platform's proxy. setBannerConfig must run before loadAdBanner, and
 * each load gets a fresh ControllerHolder whose proxies are shared by that load's retries. When an
 * earlier run cached a platform, showAD starts it at once and the server answer only refreshes the
 * cache; on a first run the answer itself starts the load. Proxy errors and network failures lead
 * to at most two retries, each telling the server which platform failed, before the listener hears
 * the error.
 */
package com.brabevel.yesdk.ad

import android.app.Activity
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.BannerAdMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYBannerProxy
import com.brabevel.yesdk.comm.platform.gdt.TXBannerController
import com.brabevel.yesdk.comm.platform.imb.IMBannerController
import com.brabevel.yesdk.comm.platform.yy.YYBannerController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.BannerAdListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

/**
 * Banner广告.
 */
class BannerAd {
    /**
     * Set by setBannerConfig; lateinit access before that throws, which loadAdBanner guards
     * against through isSetConfig.
     */
    private lateinit var mContext: Activity
    private lateinit var mAdConfig: AdPlacement
    private lateinit var mBannerListener: BannerAdListener
    private val tag = Constants.BANNER_TAG

    //banner广告是否设置过config
    private var isSetConfig = false
    private var mHolder: ControllerHolder? = null

    //重试配置
    private var retryCount = 0
    /**
     * Retries per load. With 2, one load sends at most three banner requests to the server.
     */
    private var retryFrequency = 2

    /**
     * 设置banner广告需要的参数,返回设置后的对象
     */
    fun setBannerConfig(activity: Activity, placement: AdPlacement): BannerAd {
        // Returns this so the call can be chained straight into loadAdBanner.
        mContext = activity
        mAdConfig = placement
        isSetConfig = true
        return this
    }

    /**
     * 加载banner广告
     */
    fun loadAdBanner(listener: BannerAdListener) {
        EffectiveConfirm.confirm(isSetConfig, "UEAds:  Please Invoke the Method 'setBannerConfig' First!! ")
        mBannerListener = listener
        // A new holder per load, with its own retries, so proxies from an earlier load are not
        // reused; those earlier proxies are destroyed.
        retryCount = 0
        mHolder?.destroy()
        mHolder = ControllerHolder()
        showAD()
    }

    fun destroy() {
        // After this, pending loads find mHolder null and do nothing.
        mHolder?.destroy()
        mHolder = null
    }

    /**
     * 下载事件的监听
     */
    fun setDownloadConfirmListener(listener: UEDownloadConfirmListener) {
        // Only applies when the G proxy already exists; otherwise the listener is dropped.
        mHolder?.let {
            if (it::mGBanner.isInitialized()) it.mGBanner.setDownloadConfirmListener(listener)
        }
    }

    /**
     * 显示广告
     */
    private fun showAD() {
        // 根据存储平台识别加载不同的广告平台,如果没有的话,将会从服务器拉取
        val platform = SpUtils.getInt(mContext, SpUtils.BANNER_P)
        // The stored platform chooses the load. E.g. a cached Y_PLATFORM loads the saved Y id
        // right away, while 0 (nothing cached yet) loads nothing here and waits for the server
        // answer.
        when (platform) {
            // The !! relies on the id having been saved together with the platform, which
            // refreshAdInfo does in the same callback.
            Constants.g_PLATFORM -> loadGBanner(SpUtils.getString(mContext, SpUtils.G_BANNER_ID)!!)
            Constants.Y_PLATFORM -> loadYBanner(SpUtils.getString(mContext, SpUtils.Y_BANNER_ID)!!)
            Constants.IMB_PLATFORM -> loadIMBanner(SpUtils.getString(mContext, SpUtils.IM_BANNER_ID)!!)
            0 -> UELogger.i("$tag No Caches Start request Ad")
            else -> {
                // The unknown number goes to the listener, but refreshAdInfo below still runs. It
                // stores the server's platform without loading it, because BANNER_P is non-zero.
                mBannerListener.onError(
                    getErrorCode(YYError.BAN_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系游易相关同学"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!! ")
            }
        }
        // Runs for every branch above, so the cache is refreshed for the next load.
        refreshAdInfo()
    }

    /**
     * 刷新广告信息的方法
     */
    private fun refreshAdInfo(errorP: Int = 0) {
        // E.g. on a first run BANNER_P is 0, so the answer both loads and caches. On later runs
        // only the cache is written, since showAD has already loaded. On a retry errorP is
        // non-zero, so the new platform loads.
        getCheckBanner(errorP) { platform, adId ->
            //只有在初次请求或出错重试的时候才加载，避免多次加载
            if (SpUtils.getInt(mContext, SpUtils.BANNER_P) == 0 || errorP != 0) loadAD(platform, adId)
            // Saved after the load check above, so that check still sees the previous value.
            SpUtils.saveInt(mContext, SpUtils.BANNER_P, platform)
            // An unknown platform number is still stored as BANNER_P, so the next showAD reports
            // it through the unknown-platform error.
            when (platform) {
                Constants.g_PLATFORM -> SpUtils.saveString(mContext, SpUtils.G_BANNER_ID, adId)
                Constants.Y_PLATFORM -> SpUtils.saveString(mContext, SpUtils.Y_BANNER_ID, adId)
                Constants.IMB_PLATFORM -> SpUtils.saveString(mContext, SpUtils.IM_BANNER_ID, adId)
                else -> UELogger.e("$tag Somethings ERROR, Unknown Platform-$platform Do not save")
            }
        }
    }

    /**
     * Same dispatch as showAD, but with the id from the server answer instead of the stored one.
     */
    private fun loadAD(platform: Int, id: String) {
        when (platform) {
            Constants.g_PLATFORM -> loadGBanner(id)
            Constants.Y_PLATFORM -> loadYBanner(id)
            Constants.IMB_PLATFORM -> loadIMBanner(id)
            else -> {
                mBannerListener.onError(
                    getErrorCode(YYError.BAN_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系游易相关同学"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!! ")
            }
        }
    }

    private fun loadGBanner(id: String) {
        mHolder?.let {
            // Configured only on first access; later loads on the same holder reuse that config.
            if (!it::mGBanner.isInitialized()) it.mGBanner.setInitConfig(mContext, mAdConfig, mBannerListener, bindEventListener())
            it.mGBanner.startLoad(id)
        }
    }

    private fun loadYBanner(id: String) {
        mHolder?.let {
            if (!it::mYYBanner.isInitialized()) it.mYYBanner.setInitConfig(mContext, mAdConfig, mBannerListener, bindEventListener())
            it.mYYBanner.startLoad(id)
        }
    }

    private fun loadIMBanner(id: String) {
        mHolder?.let {
            if (!it::mIMBanner.isInitialized()) it.mIMBanner.setInitConfig(mContext, mAdConfig, mBannerListener, bindEventListener())
            it.mIMBanner.startLoad(id)
        }
    }

    /**
     * Each proxy gets its own listener object, but all of them update the same retryCount, so
     * errors from different platforms share one retry budget.
     */
    private fun bindEventListener() = object : YYBannerProxy.UEInternalEventListener {
        override fun onError(errorP: Int, code: Int?, msg: String?) {
            // Up to retryFrequency (2) retries per load, shared with network failures; errorP
            // goes to the server as last_platform so it picks another platform.
            if (retryCount < retryFrequency) {
                UELogger.i("$tag retrying, $retryCount")
                // E.g. a G proxy fails with retryCount 0, so the server is asked again with
                // last_platform set to errorP and the count becomes 1. A second failure does the
                // same and the count becomes 2. A third failure sends code and msg to the
                // listener.
                refreshAdInfo(errorP)
                retryCount += 1
            } else mBannerListener.onError(code, msg)
        }
    }

    /**
     * @param block 根据广告id获取需要显示的广告平台
     */
    private fun getCheckBanner(errorP: Int = 0, block: (Int, String) -> Unit) {
        // Read on every call, so a placement changed through setBannerConfig applies to the next
        // request.
        val adId = mAdConfig.adID
        //参数判空，adID不能为空
        EffectiveConfirm.confirm(adId, "Banner广告位id为空，请先填写广告位ID!!")

        // The answer comes back as a BannerAdMode; block runs only for code 1 with data.
        UERepository.getObject("POST", "ad/api/banner",
            hashMapOf<String, String>().apply {
                // Relies on YOUE_ID having been stored by YOUEAdSdk.initSDK.
                put("app_id", SpUtils.getString(mContext, SpUtils.YOUE_ID)!!)
                put("ad_id", adId)
                // Sent only on retries, so the server can pick another platform.
                if (errorP != 0) put("last_platform", errorP.toString())
                put("sv", "5")
                put("package_name", AppUtils.getPackageName(mContext))
                put("app_type", "Android")
                put("ad_type", "3")
            }, BannerAdMode::class.java,
            object : UENetworkResult<BannerAdMode>() {
                override fun onSuccess(mode: BannerAdMode?) {
                    if (mode?.code == 1 && mode.data != null) {
                        UELogger.i("$tag request succeed,Next ${mode.data.platform}")
                        block(mode.data.platform, mode.data.ad_id)
                    } else {
                        UELogger.w("$tag AdPlacement Exception: ${mode?.code} msg:${mode?.msg}")
                        //只有在初次请求或出错重试的时候，报错才显示，避免多次加载
                        if (SpUtils.getInt(mContext, SpUtils.BANNER_P) == 0 || errorP != 0) mBannerListener.onError(mode?.code, mode?.msg)
                    }
                }

                override fun onFailed(errorCode: Int, e: Exception?) {
                    UELogger.e("$tag request failed! See: errorCode: $errorCode")
                    // Network failures draw on the same budget as proxy errors. After two retries
                    // of either kind, the error goes to the listener, and only when no platform
                    // was cached or this request was itself a retry.
                    if (retryCount < retryFrequency) {
                        UELogger.w("Exception: $errorCode, retrying, Count-$retryCount")
                        refreshAdInfo(errorP)
                        retryCount += 1
                    } else {
                        //只有在初次请求或出错重试的时候，报错才显示，避免多次加载
                        if (SpUtils.getInt(mContext, SpUtils.BANNER_P) == 0 || errorP != 0) mBannerListener.onError(errorCode, "出现网络问题")
                    }
                    e?.printStackTrace()
                }
            })
    }

    /**
     * Holds one lazily created proxy per platform; destroy() releases only the ones created.
     */
    private class ControllerHolder {
        val mGBanner: YYBannerProxy by lazy { TXBannerController() }
        val mIMBanner: YYBannerProxy by lazy { IMBannerController() }
        val mYYBanner: YYBannerProxy by lazy { YYBannerController() }

        fun destroy() {
            if (this::mGBanner.isInitialized()) {
                mGBanner.destroy()
                UELogger.i("Module G-bannerAd destroyed")
            }
            if (this::mIMBanner.isInitialized()) {
                mIMBanner.destroy()
                UELogger.i("Module IM-bannerAd destroyed")
            }
            if (this::mYYBanner.isInitialized()) {
                mYYBanner.destroy()
                UELogger.i("Module YY-bannerAd destroyed")
            }
        }
    }
}
