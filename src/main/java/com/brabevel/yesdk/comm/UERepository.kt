/*
 * Builds form parameters for the ad server's endpoints and hands them to NetWorkUtils, relaying
 * the outcome to the caller's UENetworkResult. The reified inline entry points pass the class of
 * T, so getObject can have the response parsed into that type. getObject resolves the relative
 * path through URL.BaseUrl and adapts the object callback, while getBitMap does the same for raw
 * image downloads. refreshAd reads the app id stored in SpUtils, so that value must be saved
 * before it is called.
 */
package com.brabevel.yesdk.comm

import android.content.Context
import android.graphics.Bitmap

import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.network.NetWorkUtils
import com.brabevel.yesdk.comm.network.URL
import com.brabevel.yesdk.utils.AppUtils
import com.brabevel.yesdk.utils.SpUtils

object UERepository {

    const val POST = "POST"
    const val GET = "GET"

    /**
     * @params appId,
     * @params result
     */

    inline fun <reified T> getInitData(context: Context, appId: String, result: UENetworkResult<T>) {
        // The function is inline with a reified T so that T::class.java is available at the call
        // site. It posts the app_id, the package name and the platform type to ad/api/getAppId.
        val params = HashMap<String, String>()
        params["app_id"] = appId
        params["package_name"] = AppUtils.getPackageName(context)
        params["app_type"] = Constants.TYPE
        getObject(POST, "ad/api/getAppId", params, T::class.java, result)
    }

    /**
     * @params context
     * @params errorP ERROR状态平台广告
     * @params adId 广告Id
     * @params adType 广告类型
     * @params result
     */
    inline fun <reified T> refreshAd(context: Context, errorP: Int, adId: String,adType:String, result: UENetworkResult<T>) {
        val params = HashMap<String, String>()
        // The app id comes from SpUtils rather than from a parameter. The !! throws
        // NullPointerException if nothing is stored under YOUE_ID.
        val appId = SpUtils.getString(context, SpUtils.YOUE_ID)
        params["app_id"] = appId!!
        params["ad_id"] = adId
        // A zero errorP means no failed platform, so last_platform is left out. For example,
        // errorP 2 sends last_platform="2".
        if (errorP != 0) {
            params["last_platform"] = errorP.toString()
        }
        params["sv"] = Constants.SV
        params["package_name"] = AppUtils.getPackageName(context)
        params["app_type"] = Constants.TYPE
        params["ad_type"] = adType
        // The path is chosen by adType. A code outside the seven listed below, such as
        // TYPE_CUSTOM_AD, leaves url empty.
        var url = ""
        when(adType){
            Constants.TYPE_BANNER -> { url = "ad/api/banner" }
            Constants.TYPE_INTERSTITIAL -> { url = "ad/api/screen" }
            Constants.TYPE_SPLASH -> { url = "ad/api/opening" }
            Constants.TYPE_STREAM -> { url = "ad/api/stream" }
            Constants.TYPE_FULL_SCREEN_V -> { url = "ad/api/full_screen"  }
            Constants.TYPE_DRAW_STREAM -> { url = "ad/api/draw_info_stream" }
            Constants.TYPE_REWARD -> { url = "ad/api/incentive_video"  }
        }
        getObject(POST, url, params, T::class.java, result)
    }

    /**
     *  context
     *  appId
     *  adId
     *  adType
     *
     */
    inline fun <reified T> requestCustomAd(context: Context, appId: String,adId:String,adType:String,result: UENetworkResult<T>){
        // Unlike refreshAd, this takes appId directly, never sends last_platform and always posts
        // to ad/api/customAd.
        val params = HashMap<String, String>()
        params["app_id"] = appId
        params["ad_id"] = adId
        params["sv"] = Constants.SV
        params["package_name"] = AppUtils.getPackageName(context)
        params["app_type"] = Constants.TYPE
        params["ad_type"] = adType
        getObject(POST, "ad/api/customAd", params, T::class.java, result)
    }


    /**
     * @params url 图片的url
     * @params timeout 请求图片的超时时间
     */

    fun getBitMap(url: String, timeout: Int, result: UENetworkResult<Bitmap>) {
         // Takes a full URL rather than a path resolved through URL.BaseUrl. It forwards either
         // the failure code and exception or the decoded bitmap unchanged.
         NetWorkUtils.doHttpRequest(GET,url,timeout, object : NetWorkUtils.BitmapCallback{
             override fun onFailed(code: Int, e: Exception) {
                 result.onFailed(code,e)
             }

             override fun onSuccess(bitmap: Bitmap) {
                 result.onSuccess(bitmap)
             }
         })
    }


    /**
     * Must stay public because the public inline functions above are expanded into caller code
     * that calls it. It passes cls on so that NetWorkUtils can produce a T from the response.
     */
    fun <T> getObject(
        method: String,
        url: String,
        params: HashMap<String, String>,
        cls: Class<T>,
        result: UENetworkResult<T>
    ) {
         NetWorkUtils.doHttpRequest(method, URL.BaseUrl(url), params, cls, object : NetWorkUtils.ObjectCallback<T> {
             override fun onFailed(code: Int, e: Exception) {
                 result.onFailed(code, e)
             }

             override fun onSuccess(obj: T) {
                 result.onSuccess(obj)
             }
         })
    }
}
