package com.brabevel.yesdk.comm.bean

/**
 * The ad server's answers. code 1 means data holds the platform (and its ids) to use.
 */
open class AdMode<D>(val code: Int = 0, val msg: String? = null, val data: D? = null)

class PlatformData(val platform: Int = 0, val ad_id: String = "", val unit_id: String? = null)

/**
 * One subclass per answer fixes D to a concrete type. Gson receives only a Class, so without this
 * it could not know the type of data.
 */
class SplashAdMode : AdMode<PlatformData>()
class BannerAdMode : AdMode<PlatformData>()
class InterstitialAdMode : AdMode<PlatformData>()
class RewardMode : AdMode<PlatformData>()
class FullScreenMode : AdMode<PlatformData>()
class StreamMode : AdMode<PlatformData>()
class DrawStreamMode : AdMode<PlatformData>()

/** ad/api/getAppId: each platform's app id for this app (mtg_id is "id,key"). */
class InitData(
    val csj_id: String? = null,
    val gdt_id: String? = null,
    val baidu_id: String? = null,
    val mtg_id: String? = null,
    val imb_id: String? = null,
    val ow_id: String? = null
)

/**
 * Same reason as the ad modes: it fixes D to InitData for Gson.
 */
class InitMode : AdMode<InitData>()

/** ad/api/customAd: a YY image ad; jumpType 1 opens link in the SDK's web view, 2 in the browser. */
class CustomAdData(val image: String = "", val link: String? = null, val jumpType: Int? = null)

class CustomAdMode : AdMode<CustomAdData>()
