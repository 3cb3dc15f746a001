/*
 * Loads interstitial ads through one of four ad platforms picked by a server. The last platform
 * and its slot ID are cached in SpUtils, so a later load can start on that platform before the
 * server answers. A caller sets an AdPlacement with setInterstitialAdConfig and then calls
 * loadInterstitialAd, which clears the cached platform on an orientation change, replaces the
 * ControllerHolder and runs showInterstitialAd. That method loads the cached platform, if there is
 * one, and always asks the server through refreshAdInfo. The reply updates the cache and is loaded
 * only when nothing was cached or a platform error is being retried; platform errors come back
 * through bindEventListener, which shares retryCount with network retries.
 */
package com.brabevel.yesdk.ad

import android.app.Activity
import com.qq.e.ads.cfg.VideoOption
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.InterstitialAdMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYInterstitialProxy
import com.brabevel.yesdk.comm.platform.bd.BDInterstitialController
import com.brabevel.yesdk.comm.platform.csj.TTInterstitialController
import com.brabevel.yesdk.comm.platform.gdt.TXInterstitialController
import com.brabevel.yesdk.comm.platform.imb.IMBInterstitialController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.InterstitialAdListener
import com.brabevel.yesdk.listener.InterstitialMediaListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

class InterstitialAd {

    /**
     * Set only by setInterstitialAdConfig; both load methods pass it to EffectiveConfirm.confirm
     * before mConfig and mContext, which are lateinit, are read.
     */
    private var isSetConfig = false

    private val tag = Constants.INTERSTITIAL_TAG

    /**
     * Reset to 0 at the start of every load and raised by both network failures and platform
     * errors, so one budget covers both kinds.
     */
    private var retryCount = 0

    private var retryFrequency = 2

    private lateinit var mContext: Activity

    private lateinit var mConfig: AdPlacement

    private lateinit var mInterstitialListener: InterstitialAdListener

    /**
     * Replaced on each load and set to null by destroy; show and the four load helpers do nothing
     * while it is null.
     */
    private var mHolder: ControllerHolder? = null

    @Deprecated("Deprecated")
    fun setInterstitialAdConfig(
        context: Activity,
        posId: String,
        isVertical: Boolean,
        minVideoDuration: Int,
        maxVideoDuration: Int
    ) {
        // Builds an AdPlacement from the loose values and discards the returned instance.
        setInterstitialAdConfig(
            context, AdPlacement.Builder()
                .setAdId(posId)
                .setMinVideoDuration(minVideoDuration)
                .setMaxVideoDuration(maxVideoDuration)
                .isVertical(isVertical)
                .build()
        )
    }

    fun setInterstitialAdConfig(
        context: Activity,
        config: AdPlacement
    ): InterstitialAd {
        this.mContext = context
        this.mConfig = config
        this.isSetConfig = true
        // Returning this lets the call be chained straight into loadInterstitialAd.
        return this
    }

    @Deprecated("Deprecated: this method will delete on next version upgrade")
    fun loadInterstitialAd(option: VideoOption, interstitialListener: InterstitialAdListener) {
        EffectiveConfirm.confirm(
            isSetConfig,
            "UEAds:  Please Invoke the Method 'BannerConfig' First!! "
        )
        // The VideoOption argument is not used; only the listener is passed on.
        loadInterstitialAd(interstitialListener)
    }

    fun loadInterstitialAd(interstitialListener: InterstitialAdListener) {
        EffectiveConfirm.confirm(
            isSetConfig,
            "UEAds:  Please Invoke the Method 'BannerConfig' First!! "
        )
        mInterstitialListener = interstitialListener
        // The orientation is compared with the value stored by the previous load before the new
        // value is written below.
        val vertical = mConfig.vertical
        // orientation cache: 1 = vertical, 2 = horizontal; a change drops the cached platform
        val lastOrientation = SpUtils.getInt(mContext, "interstitial_last_orientation")
        // Example: the previous load stored 1 and this placement is horizontal, so the platform
        // cache becomes 0; showInterstitialAd then starts no cached load, and the server reply is
        // loaded instead.
        if (lastOrientation == 1 && !vertical) {
            //noinspection WrongConstant
            SpUtils.saveInt(mContext, "interstitial_last_platform", 0)
        } else if (lastOrientation == 2 && vertical) {
            //noinspection WrongConstant
            SpUtils.saveInt(mContext, "interstitial_last_platform", 0)
        }
        // Written on every load, so the next call compares against this placement's orientation.
        if (vertical) {
            SpUtils.saveInt(mContext, "interstitial_last_orientation", 1)
        } else {
            if (!vertical) SpUtils.saveInt(mContext, "interstitial_last_orientation", 2)
        }
        // Each load gets a new holder and its own retries, so proxies and their setConfig state
        // start fresh; the earlier holder's proxies are destroyed first.
        retryCount = 0
        mHolder?.destroy()
        mHolder = ControllerHolder()
        showInterstitialAd()
    }

    @Deprecated("deprecated")
    fun setMediaListener(interstitialMediaListener: InterstitialMediaListener) {
        // Reaches the TX controller only when the current holder has already created it. Each load
        // replaces the holder, so a listener set before a load does not carry over to the new one.
        if (mHolder != null) if ((mHolder!!)::mTXInterstitial.isInitialized()) {
            mHolder!!.mTXInterstitial.setMediaListener(interstitialMediaListener)
        }
    }

    fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        if (mHolder != null) if ((mHolder!!)::mTXInterstitial.isInitialized()) {
            mHolder!!.mTXInterstitial.setDownloadConfirmListener(downloadListener)
        }
    }

    fun show() {
        // Calls show on every controller the holder has created, which can be more than one if a
        // retry switched platforms.
        mHolder?.show()
    }

    fun destroy() {
        // After this the load helpers skip their work, but a server reply that arrives later still
        // writes the platform cache.
        mHolder?.destroy()
        mHolder = null
    }

    // platform codes: 0 = no cache, 1 = CSJ, 2 = GDT, 4 = Baidu, 8 = IMB
    private fun showInterstitialAd() {
        // The cached code is read before the server request, so the load below uses the previous
        // call's choice.
        val currentPlatform = SpUtils.getInt(mContext, "interstitial_last_platform")
        when (currentPlatform) {
            0 -> {
                // Nothing is loaded here; because the cache is 0, refreshAdInfo below loads
                // whatever the server returns.
                UELogger.i("$tag No Caches Start request Ad")
            }
            Constants.C_PLATFORM -> {
                val csjInterstitialId =
                    SpUtils.getString(mContext, "csj_interstitial_id")!!
                loadTT(csjInterstitialId)
            }
            Constants.g_PLATFORM -> {
                val txInterstitialId =
                    SpUtils.getString(mContext, "gdt_interstitial_id")!!
                loadTX(txInterstitialId)
            }
            Constants.B_PLATFORM -> {
                val bdInterstitialId =
                    SpUtils.getString(mContext, "baidu_interstitial_id")!!
                loadBD(bdInterstitialId)
            }
            Constants.IMB_PLATFORM -> {
                val imbInterstitialId =
                    SpUtils.getString(mContext, "imb_interstitial_id")!!
                loadIMB(imbInterstitialId)
            }
            else -> {
                // An unknown cached code is reported to the caller, and the server request at the
                // end still runs.
                mInterstitialListener.onError(
                    YYError.INTS_UNKNOWN_PLATFORM.getErrorCode(),
                    "\u672a\u77e5\u7684\u5e7f\u544a\u5e73\u53f0-$currentPlatform" +
                            ",\u53ef\u80fd\u662fsdk\u7248\u672c\u8fc7\u4f4e\u6216\u8005\u5176\u4ed6\u60c5\u51b5,\u5982\u6709\u7591\u95ee,\u8bf7\u8054\u7cfb\u6e38\u6613\u76f8\u5173\u540c\u5b66"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
        // Runs on every branch, so the server is asked on each load even when a cached platform
        // has already started.
        refreshAdInfo()
    }

    /**
     * errorP is 0 for a normal load, or the platform code whose controller reported an error on a
     * retry.
     */
    private fun refreshAdInfo(errorP:Int = 0) {
        getCheckInterstitialAd(errorP) { platform, posId ->
            val currentPlatformCache = SpUtils.getInt(mContext,"interstitial_last_platform")
            // Example: the cache holds 2 and a load has already started on GDT; the server answers
            // platform 1, so nothing loads now and 1 is stored for the next call. With errorP 2
            // the answer loads at once, whatever the cache holds.
            if (currentPlatformCache == 0 || errorP != 0) {
                loadAD(platform, posId)
            }
            //noinspection WrongConstant
            SpUtils.saveInt(mContext, "interstitial_last_platform", platform)
            when (platform) {
                Constants.C_PLATFORM -> {
                    SpUtils.saveString(mContext, "csj_interstitial_id", posId)
                }
                Constants.g_PLATFORM -> {
                    SpUtils.saveString(mContext, "gdt_interstitial_id", posId)
                }
                Constants.B_PLATFORM -> {
                    SpUtils.saveString(mContext, "baidu_interstitial_id", posId)
                }
                Constants.IMB_PLATFORM -> {
                    SpUtils.saveString(mContext, "imb_interstitial_id", posId)
                }
                else -> {
                    UELogger.e("$tag Somethings ERROR, Unknown Platform!! Do not save")
                }
            }
        }
    }

    /**
     * Unlike showInterstitialAd, takes the slot ID straight from the server reply rather than from
     * SpUtils.
     */
    private fun loadAD(platform: Int, id: String) {
        when (platform) {
            Constants.C_PLATFORM -> {
                loadTT(id)
            }
            Constants.g_PLATFORM -> {
                loadTX(id)
            }
            Constants.B_PLATFORM -> {
                loadBD(id)
            }
            Constants.IMB_PLATFORM -> {
                loadIMB(id)
            }
            else -> {
                mInterstitialListener.onError(
                    YYError.INTS_UNKNOWN_PLATFORM.getErrorCode(),
                    "\u672a\u77e5\u7684\u5e7f\u544a\u5e73\u53f0-$platform" +
                            ",\u53ef\u80fd\u662fsdk\u7248\u672c\u8fc7\u4f4e\u6216\u8005\u5176\u4ed6\u60c5\u51b5,\u5982\u6709\u7591\u95ee,\u8bf7\u8054\u7cfb\u6e38\u6613\u76f8\u5173\u540c\u5b66"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
    }

    /**
     * Builds a new listener on each call; a controller receives one at its first setConfig in a
     * holder.
     */
    private fun bindEventListener() =
        object : YYInterstitialProxy.UEInternalEventListener {
            // Platform errors share retryCount with network failures. With retryFrequency 2,
            // retries run at counts 0 and 1, and the third error of a load goes to the caller.
            override fun onError(errorP: Int, code: Int?, msg: String?) {
                if (retryCount < retryFrequency) {

                    UELogger.i("$tag retrying, $retryCount")

                    // Passing the failed platform sends it to the server as last_platform and
                    // forces the reply to be loaded even when a platform is cached.
                    refreshAdInfo(errorP)

                    // The count rises after refreshAdInfo returns, and the check above reads it on
                    // the next error.
                    retryCount += 1
                } else {
                    mInterstitialListener.onError(code, msg)
                }
            }
        }

    private fun getCheckInterstitialAd(errorP:Int = 0,
                                      block: (Int, String) -> Unit
    ) {

        // The placement ID is sent as ad_id and is confirmed below before any request is made.
        val posId = mConfig.adID

        EffectiveConfirm.confirm(posId, "\u63d2\u5c4f\u5e7f\u544a\u4f4did\u4e3a\u7a7a\uff0c\u8bf7\u5148\u586b\u5199\u5e7f\u544a\u4f4dID!!")

        val result = object : UENetworkResult<InterstitialAdMode>() {
            override fun onSuccess(mode: InterstitialAdMode?) {
                // A reply counts as usable only with code 1 and non-null data; anything else ends
                // this attempt without a retry.
                if (mode == null || mode.code != 1 || mode.data == null) {
                    UELogger.w(tag + " AdPlacement Exception: " + mode?.code + " msg:" + mode?.msg)

                    val currentPlatformCache = SpUtils.getInt(mContext,"interstitial_last_platform")

                    // Reported only when no cached load is running or this is a retry; otherwise
                    // the cached platform's load goes on and reports its own errors through
                    // bindEventListener.
                    if (currentPlatformCache == 0 || errorP != 0) {
                        mInterstitialListener.onError(mode?.code, mode?.msg)
                    }
                } else {
                    UELogger.i("$tag request succeed,Next " + mode.data.platform)
                    block(mode.data.platform,mode.data.ad_id)
                }
            }

            override fun onFailed(errorCode: Int, e: Exception?) {
                UELogger.e("$tag request failed!! See: errorCode: $errorCode")

                // Network failures retry the same request, carrying the same errorP, until
                // retryCount reaches retryFrequency.
                if (retryCount < retryFrequency) {
                    UELogger.w("Server Exception: $errorCode Start retry Num-$retryCount")

                    refreshAdInfo(errorP)

                    retryCount += 1
                } else {
                    val currentPlatformCache = SpUtils.getInt(mContext,"interstitial_last_platform")

                    // The same rule as in onSuccess: the caller hears of the failure only if no
                    // cached load was started or this is a retry.
                    if (currentPlatformCache == 0 || errorP != 0) {
                        mInterstitialListener.onError(errorCode, "\u51fa\u73b0\u7f51\u7edc\u95ee\u9898")
                    }
                }
                e?.printStackTrace()
            }
        }

        val parameters = hashMapOf<String,String>()

        // The !! throws if no app ID has been stored under SpUtils.YOUE_ID.
        parameters["app_id"] = SpUtils.getString(mContext, SpUtils.YOUE_ID)!!

        parameters["ad_id"] = posId

        // Sent only on retries, so the server learns which platform just failed.
        if (errorP != 0) parameters["last_platform"] = errorP.toString()

        parameters["sv"] = "5"

        parameters["package_name"] = AppUtils.getPackageName(mContext)

        parameters["app_type"] = "Android"

        parameters["ad_type"] = "2"


        // The reply arrives at the result object above, which either calls block or handles
        // retries and errors.
        UERepository.getObject(
            "POST",
            "ad/api/screen",
            parameters,
            InterstitialAdMode::class.java,
            result
        )
    }

    private fun loadTT(id: String) {
        if (mHolder != null) {
            // setConfig runs only when the imported isInitialized check reports false for this
            // holder; loadAd runs on every call, so a retry that returns the same platform reuses
            // the configured controller.
            if (!(mHolder!!)::mTTInterstitial.isInitialized()) {
                mHolder!!.mTTInterstitial.setConfig(
                    mContext,
                    mConfig,
                    mInterstitialListener,
                    bindEventListener()
                )
            }
            mHolder!!.mTTInterstitial.loadAd(id)
        }
    }

    private fun loadTX(id: String) {
        if (mHolder != null) {
            if (!(mHolder!!)::mTXInterstitial.isInitialized()) {
                mHolder!!.mTXInterstitial.setConfig(
                    mContext,
                    mConfig,
                    mInterstitialListener,
                    bindEventListener()
                )
            }
            mHolder!!.mTXInterstitial.loadAd(id)
        }
    }

    private fun loadBD(id: String) {
        if (mHolder != null) {
            if (!(mHolder!!)::mBDInterstitial.isInitialized()) {
                mHolder!!.mBDInterstitial.setConfig(
                    mContext,
                    mConfig,
                    mInterstitialListener,
                    bindEventListener()
                )
            }
            mHolder!!.mBDInterstitial.loadAd(id)
        }
    }

    private fun loadIMB(id: String) {
        if (mHolder != null) {
            if (!(mHolder!!)::mIMBInterstitial.isInitialized()) {
                mHolder!!.mIMBInterstitial.setConfig(
                    mContext,
                    mConfig,
                    mInterstitialListener,
                    bindEventListener()
                )
            }
            mHolder!!.mIMBInterstitial.loadAd(id)
        }
    }

    /**
     * Each controller is built lazily the first time a load helper reads its property, so a holder
     * holds only the platforms used since the last load.
     */
    private class ControllerHolder {
        val mTTInterstitial: YYInterstitialProxy by lazy {
            TTInterstitialController()
        }
        val mTXInterstitial: YYInterstitialProxy by lazy {
            TXInterstitialController()
        }
        val mBDInterstitial: YYInterstitialProxy by lazy {
            BDInterstitialController()
        }
        val mIMBInterstitial: YYInterstitialProxy by lazy {
            IMBInterstitialController()
        }

        fun show() {
            // Every created controller is shown, in the order CSJ, BD, GDT, IMB.
            if (this::mTTInterstitial.isInitialized()) mTTInterstitial.show()
            if (this::mBDInterstitial.isInitialized()) mBDInterstitial.show()
            if (this::mTXInterstitial.isInitialized()) mTXInterstitial.show()
            if (this::mIMBInterstitial.isInitialized()) mIMBInterstitial.show()
        }

        fun destroy() {
            // Only controllers that were created are destroyed, which avoids building a lazy
            // controller just to tear it down.
            if (this::mTTInterstitial.isInitialized()) {

                mTTInterstitial.destroy()

                UELogger.i("Module C-interstitialAds destroyed")
            }
            if (this::mTXInterstitial.isInitialized()) {

                mTXInterstitial.destroy()

                UELogger.i("Module G-interstitialAds destroyed")
            }
            if (this::mBDInterstitial.isInitialized()) {

                mBDInterstitial.destroy()

                UELogger.i("Module BD-interstitialAds destroyed")
            }
            if (this::mIMBInterstitial.isInitialized()) {

                mIMBInterstitial.destroy()

                UELogger.i("Module IMB-interstitialAds destroyed")
            }
        }
    }
}
