/*
 * Key constants and read/write helpers for the ad configuration store named by CONFIG_NAME. Each
 * helper opens a new SecuritySharedPreference on that name with MODE_PRIVATE, so all keys share
 * one store and no instance is kept between calls. The constants group per-platform app and
 * placement ids, plus the platform and screen orientation last shown for each ad type; callers
 * pass them as the key argument.
 */
package com.brabevel.yesdk.utils

import android.content.Context

object SpUtils {
    private const val CONFIG_NAME = "ye_ad_config"

    const val C_BANNER_ID = "csj_banner_id"
    const val C_REWARD_ID = "csj_rewardVideo_id" // 激励视频广告位id,用作存储最终正确的广告位id
    const val C_SPLASH_ID = "csj_splash_id" // 开屏广告位id, 同上
    const val C_STREAM_ID = "csj_stream_id" // 信息流广告位id, 同上
    const val C_FULLSCREEN_VIDEO_ID = "csj_fullScreen_video_id" // 全屏视频广告位id, 同上
    const val C_INTERSTITIAL_ID = "csj_interstitial_id" // 插屏广告位id, 同上
    const val C_ID = "csj_id" // 穿山甲的广告ID
    const val C_DRAW_STREAM_ID = "csj_draw_stream_id" // draw 流ID, 同上
    const val REWARD_V_LAST_O = "rewardVideo_last_orientation" // 上次展示的激励视频广告的屏幕方向
    const val INTERSTITIAL_LAST_O = "interstitial_last_orientation" // 上次展示的插屏广告的屏幕方向
    const val FULLSCREEN_V_LAST_O = "fullScreen_video_last_orientation" // 上次展示的全屏广告的屏幕方向

    /**
     * The *_P keys record, for each ad type, which platform showed last, separately from the
     * placement ids above.
     */
    const val SPLASH_P = "splash_last_platform" // 上次展示的开屏广告的平台
    const val REWARD_V_P = "rewardVideo_last_platform"
    const val STREAM_P = "stream_last_platform" // 上次展示的信息流广告的平台
    const val FULLSCREEN_V_P = "fullScreen_video_last_platform"
    const val INTERSTITIAL_P = "interstitial_last_platform" // 上次展示的插屏广告的平台
    const val BANNER_P = "banner_last_platform" // 上次展示的 banner 广告平台
    const val DRAW_STREAM_P = "draw_stream_last_platform" // 上次展示的 draw_stream 平台

    const val YOUE_ID = "ye_id"
    const val Y_SPLASH_ID = "yy_splash_id"
    const val Y_BANNER_ID = "yy_banner_id"

    const val G_ID = "gdt_id" // 广点通的广告ID
    const val G_STREAM_ID = "gdt_stream_id"
    const val G_REWARD_ID = "gdt_rewardVideo_id"
    const val G_SPLASH_ID = "gdt_splash_id"
    const val G_FULLSCREEN_VIDEO_ID = "gdt_fullScreen_video_id"
    const val G_BANNER_ID = "gdt_banner_id"
    const val G_INTERSTITIAL_ID = "gdt_interstitial_id" // 插屏广告位

    const val B_ID = "baidu_id" // 百度广告的广告ID
    const val B_REWARD_ID = "baidu_rewardVideo_id"
    const val B_SPLASH_ID = "baidu_splash_id"
    const val B_BANNER_ID = "baidu_banner_id"
    const val B_INTERSTITIAL_ID = "baidu_interstitial_id" // 插屏广告位

    const val M_ID = "mtg_id" // MTG 广告的广告ID
    const val M_REWARD_ID = "mtg_rewardView_id" // 激励广告位
    const val M_BANNER_ID = "mtg_banner_id" // banner
    const val M_INTERSTITIAL_ID = "mtg_interstitial_id" // 插屏广告位
    const val M_SPlASH_ID = "mtg_splash_id" // 开屏广告位
    const val M_FULLSCREEN_VIDEO_ID = "mtg_fullscreen_video_id" // 全屏广告位

    const val IM_ID = "imb_id" // IM 广告的广告ID
    const val IM_SPLASH_ID = "imb_splash_id"
    const val IM_STEAM_ID = "imb_steam_id"
    const val IM_BANNER_ID = "imb_banner_id"
    const val IM_INTERSTITIAL_ID = "imb_interstitial_id"

    const val OW_ID = "ow_id" // OW 广告的广告ID
    const val OW_REWARD_ID = "ow_rewardVideo_id"
    const val OW_SPLASH_ID = "ow_splash_id"
    const val OW_FULLSCREEN_VIDEO_ID = "ow_fullscreen_video_id"

    /**
     * Returns null when the key was never saved, because null is the default passed to getString.
     */
    fun getString(context: Context, key: String): String? {
        val sp = SecuritySharedPreference(context, CONFIG_NAME, Context.MODE_PRIVATE)
        return sp.getString(key, null)
    }

    /**
     * Yields 0 for a missing key, so callers cannot tell an unsaved value from a stored 0.
     */
    fun getInt(context: Context, key: String): Int {
        val sp = SecuritySharedPreference(context, CONFIG_NAME, Context.MODE_PRIVATE)
        return sp.getInt(key, 0)
    }

    fun saveString(context: Context, key: String, value: String?) {
        // Null or blank values are dropped before the store is opened, so saving "" or " " leaves
        // any earlier value under the key unchanged; clearAll is the only removal path here.
        if (value.isNullOrBlank()) return
        val sp = SecuritySharedPreference(context, CONFIG_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * Unlike saveString, every value is written, including 0 and negatives.
     */
    fun saveInt(context: Context, key: String, value: Int) {
        val sp = SecuritySharedPreference(context, CONFIG_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun clearAll(context: Context) {
        val sp = SecuritySharedPreference(context, CONFIG_NAME, Context.MODE_PRIVATE)
        // Clears every key in the store, ids and last-platform records alike, not just one
        // platform's entries.
        sp.edit().clear().apply()
    }
}
