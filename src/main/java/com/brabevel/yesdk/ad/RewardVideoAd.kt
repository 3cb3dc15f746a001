/*
 * Loads and shows a rewarded video ad on one of five ad platforms, using the platform and id
 * cached in SpUtils by the previous load while asking the server which platform to use next. Each
 * loadRewardVideo resets the retry count, replaces the ControllerHolder, starts the cached
 * platform if there is one, and then queries the server through refreshAd and fetchPlatform.
 * Whenever the server answers with a platform, that answer is saved for the next load, but it is
 * loaded now only when nothing was cached or a platform has just failed. Network failures and
 * proxy errors share one retry budget, after which errors go to the caller's RewardListener.
 * setRewardConfig must come first, and show and destroy act on the current holder.
 */
package com.brabevel.yesdk.ad

import android.app.Activity

import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.comm.Constants
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.RewardMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.event.YYRewardVideoProxy
import com.brabevel.yesdk.comm.platform.bd.BDRewardController
import com.brabevel.yesdk.comm.platform.csj.TTRewardController
import com.brabevel.yesdk.comm.platform.gdt.TXRewardController
import com.brabevel.yesdk.comm.platform.mtg.MTGRewardController
import com.brabevel.yesdk.comm.platform.ow.OWRewardController
import com.brabevel.yesdk.comm.platform.YYError
import com.brabevel.yesdk.comm.platform.getErrorCode
import com.brabevel.yesdk.listener.RewardListener
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.EffectiveConfirm
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger
import com.brabevel.yesdk.utils.isInitialized

class RewardVideoAd {
    private lateinit var mContext: Activity
    private lateinit var mAdPlacement: AdPlacement
    private lateinit var mListener: RewardListener
    /**
     * Null before the first loadRewardVideo and after destroy, so show and
     * setDownloadConfirmListener do nothing at those times.
     */
    private var mHolder: ControllerHolder? = null
    private var isSetConfig = false
    /**
     * Counts the retries used in the current load and is compared against retryFrequency. Server
     * failures in fetchPlatform and platform errors from bindEventListener both draw on this same
     * budget.
     */
    private var retryCount: Int = 0
    private var retryFrequency: Int = 1
    private val tag = Constants.REWARD_VIDEO_TAG

    /**
     * Must run before loadRewardVideo, which checks isSetConfig through EffectiveConfirm. It
     * returns this so the load call can be chained.
     */
    fun setRewardConfig(context: Activity, adPlacement: AdPlacement): RewardVideoAd {
        mContext = context
        mAdPlacement = adPlacement
        isSetConfig = true
        return this
    }

    fun loadRewardVideo(listener: RewardListener) {
        EffectiveConfirm.confirm(isSetConfig, "UEAds:  Please Call the Method 'setRewardConfig' First!! ")
        mListener = listener
        val orientation = mAdPlacement.orientation
        // Both orientations share one cached platform key. A switch between 1 and 2 therefore
        // resets it to 0, which sends showRewardAd down the no-cache branch, where the load waits
        // for the server's answer.
        val lastOrientation: Int = SpUtils.getInt(mContext, "rewardVideo_last_orientation")
        // Orientation changed since the last load: drop the cached platform
        if (lastOrientation == 1 && orientation == 2) {
            SpUtils.saveInt(mContext, "rewardVideo_last_platform", 0)
        } else if (lastOrientation == 2 && orientation == 1) {
            SpUtils.saveInt(mContext, "rewardVideo_last_platform", 0)
        }
        // Only 1 and 2 are stored. Any other orientation leaves the previous value in place, so
        // the next load's change check compares against the last 1 or 2.
        when (orientation) {
            2 -> {
                SpUtils.saveInt(mContext, "rewardVideo_last_orientation", 2)
            }
            1 -> {
                SpUtils.saveInt(mContext, "rewardVideo_last_orientation", 1)
            }
        }
        // Each load builds a fresh holder and gets its own retries, so every platform proxy is
        // created and configured again for this request; the earlier holder's are destroyed.
        retryCount = 0
        mHolder?.destroy()
        mHolder = ControllerHolder()
        showRewardAd()
    }

    /**
     * Shows whichever proxies the current holder has created.
     */
    fun show() {
        mHolder?.show()
    }

    fun destroy() {
        mHolder?.destroy()
        mHolder = null
    }

    fun setDownloadConfirmListener(downloadListener: UEDownloadConfirmListener) {
        // This only applies after loadRewardVideo, because mHolder is null before then and after
        // destroy.
        if (mHolder != null && mHolder!!::mTXReward.isInitialized) {
            mHolder?.mTXReward?.setDownloadConfirmListener(downloadListener)
        }
    }

    /**
     * Starts the platform cached by the last load right away, then always calls refreshAd to ask
     * the server. refreshAd writes each id in the same callback that caches its platform, so a
     * cached platform normally has its id; if it does not, the !! throws. With 0 cached, nothing
     * loads here and the server's answer is loaded instead.
     */
    private fun showRewardAd() {
        val lastPType = SpUtils.getInt(mContext, "rewardVideo_last_platform")
        when (lastPType) {
            Constants.C_PLATFORM -> {
                val id = SpUtils.getString(mContext, "csj_rewardVideo_id")!!
                loadTT(id)
            }
            Constants.g_PLATFORM -> {
                val id = SpUtils.getString(mContext, "gdt_rewardVideo_id")!!
                loadTX(id)
            }
            Constants.B_PLATFORM -> {
                val id = SpUtils.getString(mContext, "baidu_rewardVideo_id")!!
                loadBD(id)
            }
            Constants.M_PLATFORM -> {
                val id = SpUtils.getString(mContext, "mtg_rewardView_id")!!
                loadMTG(id)
            }
            Constants.OW_PLATFORM -> {
                val id = SpUtils.getString(mContext, "ow_rewardVideo_id")!!
                loadOW(id)
            }
            0 -> {
                UELogger.i("$tag No Caches Start request Ad")
            }
            else -> {
                mListener.onError(
                    getErrorCode(YYError.RWD_UNKNOWN_PLATFORM),
                    "未知的广告平台-$lastPType,可能是sdk版本过低或者其他情况,如有疑问,请联系星辰相关同学"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
        refreshAd()
    }

    /**
     * errorP is 0 on a normal load and, on a retry, the value the failing proxy passed. The check
     * reads the cache before this callback overwrites it. For example, with cache 0 the server
     * names platform P, so P loads and is cached. On the next load, showRewardAd starts P and the
     * server's new answer is only saved. After a failure errorP is nonzero, so the new answer
     * loads at once.
     */
    private fun refreshAd(errorP: Int = 0) {
        fetchPlatform(errorP) { platform, id ->
            if (SpUtils.getInt(mContext, "rewardVideo_last_platform") == 0 || errorP != 0) {
                loadAD(platform, id)
            }
            // The platform is saved even when it is unknown, while its id is not. The next load
            // then reports it in showRewardAd's else branch.
            SpUtils.saveInt(mContext, "rewardVideo_last_platform", platform)
            when (platform) {
                Constants.C_PLATFORM -> {
                    SpUtils.saveString(mContext, "csj_rewardVideo_id", id)
                }
                Constants.g_PLATFORM -> {
                    SpUtils.saveString(mContext, "gdt_rewardVideo_id", id)
                }
                Constants.B_PLATFORM -> {
                    SpUtils.saveString(mContext, "baidu_rewardVideo_id", id)
                }
                Constants.M_PLATFORM -> {
                    SpUtils.saveString(mContext, "mtg_rewardView_id", id)
                }
                Constants.OW_PLATFORM -> {
                    SpUtils.saveString(mContext, "ow_rewardVideo_id", id)
                }
                else -> {
                    UELogger.e("$tag Somethings ERROR, Unknown Platform!! Do not save")
                }
            }
        }
    }

    /**
     * Same dispatch as showRewardAd, but for an id fresh from the server instead of a cached one.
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
            Constants.M_PLATFORM -> {
                loadMTG(id)
            }
            Constants.OW_PLATFORM -> {
                loadOW(id)
            }
            else -> {
                mListener.onError(
                    getErrorCode(YYError.RWD_UNKNOWN_PLATFORM),
                    "未知的广告平台-$platform,可能是sdk版本过低或者其他情况,如有疑问,请联系星辰相关同学"
                )
                UELogger.e("$tag Somethings ERROR, Unknown Platform!!")
            }
        }
    }


    private fun bindEventListener(): YYRewardVideoProxy.UEInternalEventListener {
        return object : YYRewardVideoProxy.UEInternalEventListener {
            /**
             * Each proxy gets its own listener object from this method, but all of them read and
             * increment the same retryCount.
             */
            override fun onError(errorP: Int, code: Int?, msg: String?) {
                // retryCount is reset by loadRewardVideo. With retryFrequency at 1, only the first
                // failure of each load triggers a refetch. Later
                // failures go straight to the listener.
                if (retryCount < retryFrequency) {
                    UELogger.i("$tag retrying, $retryCount")
                    refreshAd(errorP)
                    ++retryCount
                } else {
                    mListener.onError(code, msg)
                }
            }
        }
    }

    /**
     * Posts the placement to the server and calls block with the chosen platform and id only for a
     * response with code 1 and non-null data. Errors reach the listener only when nothing was
     * cached or this is a retry, so a failure here does not interrupt a cached platform that is
     * already loading.
     */
    private fun fetchPlatform(errorP: Int = 0, block: (Int, String) -> Unit) {
        EffectiveConfirm.confirm(mAdPlacement.adID, "广告位ID不能为空或空格，请检查")
        val result = object : UENetworkResult<RewardMode>() {
            override fun onSuccess(mode: RewardMode?) {
                if (mode?.data != null && mode.code == 1) {
                    UELogger.i("$tag request succeed,Next ${mode.data.platform}")
                    // When unit_id is present, both ids are joined with a comma: ad_id A and
                    // unit_id B give "A,B". Otherwise ad_id alone is passed to the proxy.
                    val id = if (mode.data.unit_id != null) {
                        "${mode.data.ad_id},${mode.data.unit_id}"
                    } else {
                        mode.data.ad_id
                    }
                    block(mode.data.platform, id)
                } else {
                    // This branch logs the retry count but neither calls refreshAd nor changes
                    // retryCount.
                    UELogger.w("$tag AdPlacement Exception: ${mode?.code} msg:${mode?.msg} Start retrying, Count-$retryCount")
                    if (SpUtils.getInt(mContext, "rewardVideo_last_platform") == 0 || errorP != 0) {
                        mListener.onError(mode?.code, mode?.msg)
                    }
                }
            }

            override fun onFailed(errorCode: Int, e: Exception?) {
                UELogger.e("$tag request failed!! See: error: $errorCode")
                // With retryFrequency at 1, a failed request is repeated once with the same errorP
                // if the budget is still unused. After that, the failure is reported only under
                // the same cache-or-retry condition as in onSuccess.
                if (retryCount < retryFrequency) {
                    UELogger.w("Server Exception: $errorCode Start retrying, Count-$retryCount")
                    refreshAd(errorP)
                    ++retryCount
                } else {
                    if (SpUtils.getInt(mContext, "rewardVideo_last_platform") == 0 || errorP != 0) {
                        mListener.onError(errorCode, "出现网络问题")
                    }
                }
                e?.printStackTrace()
            }
        }
        val params = HashMap<String, String>().apply {
            // app_id is read with !!, so a missing stored id throws before any request is made.
            put("app_id", SpUtils.getString(mContext, SpUtils.YOUE_ID)!!)
            put("ad_id", mAdPlacement.adID)
            // last_platform is sent only on a retry and carries the value the failing proxy
            // reported.
            if (errorP != 0) {
                put("last_platform", errorP.toString())
            }
            put("sv", "5")
            put("package_name", AppUtils.getPackageName(mContext))
            put("app_type", "Android")
            put("ad_type", "7")
        }
        UERepository.getObject(
            "POST",
            "ad/api/incentive_video",
            params,
            RewardMode::class.java,
            result
        )
    }

    /**
     * setConfig runs only when the isInitialized check reports the proxy as unset, so each proxy
     * is configured once per holder and later calls only repeat loadAd. Because mHolder is
     * accessed with ?., this does nothing after destroy.
     */
    private fun loadTT(id: String) {
        mHolder?.apply {
            if (!this::mTTReward.isInitialized) {
                mTTReward.setConfig(mContext, mAdPlacement, mListener, bindEventListener())
            }
            mTTReward.loadAd(id)
        }
    }

    /**
     * Same once-per-holder configuration as loadTT, for the TX proxy, which
     * setDownloadConfirmListener also targets.
     */
    private fun loadTX(id: String) {
        mHolder?.apply {
            if (!this::mTXReward.isInitialized) {
                mTXReward.setConfig(mContext, mAdPlacement, mListener, bindEventListener())
            }
            mTXReward.loadAd(id)
        }
    }

    private fun loadBD(id: String) {
        mHolder?.apply {
            if (!this::mBDReward.isInitialized) {
                mBDReward.setConfig(mContext, mAdPlacement, mListener, bindEventListener())
            }
            mBDReward.loadAd(id)
        }
    }

    private fun loadMTG(id: String) {
        mHolder?.apply {
            if (!this::mMTGReward.isInitialized) {
                mMTGReward.setConfig(mContext, mAdPlacement, mListener, bindEventListener())
            }
            mMTGReward.loadAd(id)
        }
    }

    private fun loadOW(id: String) {
        mHolder?.apply {
            if (!this::mOWReward.isInitialized) {
                mOWReward.setConfig(mContext, mAdPlacement, mListener, bindEventListener())
            }
            mOWReward.loadAd(id)
        }
    }

    /**
     * Holds one lazily created proxy per platform, so only the platforms actually requested during
     * a load are constructed.
     */
    private class ControllerHolder {
        val mTTReward: YYRewardVideoProxy by lazy {
            TTRewardController()
        }
        val mTXReward: YYRewardVideoProxy by lazy {
            TXRewardController()
        }
        val mBDReward: YYRewardVideoProxy by lazy {
            BDRewardController()
        }
        val mMTGReward: YYRewardVideoProxy by lazy {
            MTGRewardController()
        }
        val mOWReward: YYRewardVideoProxy by lazy {
            OWRewardController()
        }

        /**
         * Calls show on every proxy the holder has created. If a retry switched platforms within
         * the same load, more than one proxy receives show.
         */
        fun show() {
            if (this::mTTReward.isInitialized) {
                mTTReward.show()
            }
            if (this::mTXReward.isInitialized) {
                mTXReward.show()
            }
            if (this::mBDReward.isInitialized) {
                mBDReward.show()
            }
            if (this::mMTGReward.isInitialized) {
                mMTGReward.show()
            }
            if (this::mOWReward.isInitialized) {
                mOWReward.show()
            }
        }

        /**
         * Only the MTG and OW proxies get a destroy call here; the TT, TX and BD proxies are left
         * as they are.
         */
        fun destroy() {
            if (this::mMTGReward.isInitialized) {
                mMTGReward.destroy()
                UELogger.i("Module MTG-rewardVideoAds destroyed")
            }
            if (this::mOWReward.isInitialized) {
                mOWReward.destroy()
                UELogger.i("Module OW-rewardVideoAds destroyed")
            }
        }
    }
}
