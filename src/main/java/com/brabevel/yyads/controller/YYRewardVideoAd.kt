/*
 * Wraps the SDK's reward video ad for a UZModule bridge. loadRewardVideo copies the module
 * parameters into an AdPlacement, configures the ad and starts loading it with a listener bound to
 * that same module context. The listener forwards each ad event to the caller as a status result,
 * and shows the ad itself once the video is cached. On close or error it destroys the ad; onClosed
 * and onError are the only events that pass true as putResult's fourth argument.
 */
package com.brabevel.yyads.controller

import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.brabevel.yesdk.ad.RewardVideoAd
import com.brabevel.yesdk.ad.YOUEAdConstants
import com.brabevel.yesdk.business.AdPlacement
import com.brabevel.yesdk.listener.RewardListener
import com.brabevel.yesdk.utils.UELogger
import org.json.JSONObject

class YYRewardVideoAd(uzModule: UZModule) : Controller() {
    /**
     * Starts as an ad instance and is set to null by destroy, so the safe calls that follow become
     * no-ops on this controller.
     */
    private var mRewardAd: RewardVideoAd? = RewardVideoAd()
    private val context = uzModule.activity()

    fun loadRewardVideo(moduleContext: UZModuleContext) {
        val adPlacementBuilder = AdPlacement.Builder()
        val placementId = moduleContext.optString("placementId")
        adPlacementBuilder.setAdId(placementId)

        val userID = moduleContext.optString("userId")
        if (null != userID) {
            adPlacementBuilder.setUserID(userID)
        }

        val customData = moduleContext.optString("custom_data")
        if (null != customData) {
            adPlacementBuilder.setCustomData(customData)
        }

        val scenes = moduleContext.optString("scenes")
        if (null != scenes) {
            adPlacementBuilder.setScenes(YOUEAdConstants.RitScenes.CUSTOMIZE_SCENES, scenes)
        }

        // Only 1 and 2 reach the builder; any other value, e.g. 0, is logged and leaves the
        // builder's own orientation in place.
        when (moduleContext.optInt("orientation")) {
            1 -> {
                adPlacementBuilder.setOrientation(1)
            }
            2 -> {
                adPlacementBuilder.setOrientation(2)
            }
            else -> {
                UELogger.e("orientation 参数不合法")
            }
        }


        val adPlacement = adPlacementBuilder.build()

        // The config must be set before loading, since the load call takes only the listener.
        mRewardAd?.setRewardConfig(context, adPlacement)
        mRewardAd?.loadRewardVideo(bindAdListener(moduleContext))
    }

    override fun destroy(){
        mRewardAd?.destroy()
        mRewardAd=null;
    }

    /**
     * Each listener holds the module context of the load call that created it, so every event for
     * that load answers the same caller.
     */
    private fun bindAdListener(moduleContext: UZModuleContext) : RewardListener{
        return object  : RewardListener
            {
               override fun onADComplete() {
               putResult(moduleContext, true, "onADComplete", false) { }
           }

               override fun onADLoaded() {
               putResult(moduleContext, true, "onADLoaded", false) { }
           }

               override fun onADShow() {
               putResult(moduleContext, true, "onADShow", false) { }
               // The download confirm listener is attached only once the ad is showing.
               mRewardAd?.setDownloadConfirmListener(YYRewardVideoAdDownloadConfirmListener());
           }

               override fun onClosed() {
               putResult(moduleContext, true, "onClosed", true) { }
               // Releasing the ad here means this controller cannot load again, because mRewardAd
               // is now null.
               destroy()
           }

               override fun onError(errorCode: Int?, msg: String?) {
               putResult(moduleContext, false, "onError", true, errorCode, msg) { }
               destroy()
           }

               // The reward is reported as its own JSON rather than through putResult; a null
               // verify is sent as false.
               override fun onReward(verify: Boolean?, rewardAmount: Int?, rewardName: String?, errorCode: Int?, errorMsg: String?, map: MutableMap<String, Any>?) {
                 val json=JSONObject()
                   try {
                       json.put("status", "onReward")
                       json.put("verify", verify ?: false)
                       json.put("rewardAmount", rewardAmount)
                       json.put("rewardName", rewardName)
                       json.put("extraCode", errorCode)
                       json.put("extraMsg", errorMsg)
                       json.put("map", map)
                   } catch (e: Throwable) {
                       e.printStackTrace()
                   }
                   // Sent even if a put above threw, carrying whatever fields were added before
                   // it.
                   moduleContext.success(json, false)
           }

               override fun onSKipVideo() {
               putResult(moduleContext, true, "onSKipVideo", false) { }
           }

               override fun onVideoBarClick() {
               putResult(moduleContext, true, "onVideoBarClick", false) { }
           }

               override fun onVideoCached() {
               putResult(moduleContext, true, "onVideoCached", false) { }
                   // show the ad as soon as the video is cached
                   mRewardAd?.show()
           }

        }

    }
}
