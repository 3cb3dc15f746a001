/*
 * Shared constants: the version values sent to the server, the ad-type codes that UERepository
 * uses to choose request endpoints, log tags, retry and timeout limits, and numeric platform ids.
 */
package com.brabevel.yesdk.comm

object Constants {

    const val UE_VERSION = "1.3.4"
    /**
     * Sent as the sv parameter by refreshAd and requestCustomAd in UERepository.
     */
    const val SV = "5"
    /**
     * Sent as app_type on every init and ad request in UERepository.
     */
    const val TYPE = "Android"

    /*存储的广告id类型*/
    const val TYPE_SPLASH = "1"
    /**
     * Each of these codes is sent as ad_type and, in refreshAd, selects the endpoint path.
     */
    const val TYPE_INTERSTITIAL = "2"
    const val TYPE_BANNER = "3"
    const val TYPE_STREAM = "4"
    const val TYPE_FULL_SCREEN_V = "5"
    const val TYPE_DRAW_STREAM = "6"
    const val TYPE_REWARD = "7"
    const val TYPE_CUSTOM_AD = ""

    const val NATIVE_STREAM_TAG = "native streamAds"
    const val DRAW_NATIVE_STREAM_TAG = "draw native streamAds"
    const val SPLASH_TAG = "splashAds"
    const val BANNER_TAG = "bannerAds"
    const val INTERSTITIAL_TAG = "interstitialAds"
    const val FULLSCREEN_VIDEO_TAG = "fullscreenVideoAds"
    const val REWARD_VIDEO_TAG = "rewardVideoAds"

    const val YOUE_AD_SDK = "UEAds: "

    const val retryFrequency = 2 //重试的次数
    const val minTimeOut = 1800  //最小超时时间



    /*各个平台的id*/
    const val C_PLATFORM = 1      //穿山甲
    const val g_PLATFORM = 2        //广点通
    const val B_PLATFORM = 4      //百度
    /**
     * Also the default channel in YOUEAdConfig and YOUEAdManager.
     */
    const val M_PLATFORM = 5      //美数
    const val Y_PLATFORM = 6        //约数
    const val OW_PLATFORM = 7     //Ow
    const val IMB_PLATFORM = 8    //Immob

}
