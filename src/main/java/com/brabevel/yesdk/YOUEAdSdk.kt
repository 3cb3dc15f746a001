/*
 * Starts every ad platform the SDK wraps. The app id is stored first, then one init request asks
 * the server for each platform's app id. An answer with code 1 and data overwrites the stored
 * platform ids; any other answer, or a failed request, leaves what an earlier start saved. Both
 * callbacks end in startPlatforms, which reads each id back from SpUtils, so the platforms always
 * start from storage and never straight from the answer.
 */
package com.brabevel.yesdk

import android.content.Context
import com.brabevel.yesdk.business.YOUEAdConfig
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.bean.InitMode
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.comm.holder.BDAdManagerHolder
import com.brabevel.yesdk.comm.holder.GDTAdManagerHolder
import com.brabevel.yesdk.comm.holder.IMBAdManagerHolder
import com.brabevel.yesdk.comm.holder.MTGAdManagerHolder
import com.brabevel.yesdk.comm.holder.OWAdManagerHolder
import com.brabevel.yesdk.comm.holder.TTAdManagerHolder
import com.brabevel.yesdk.utils.SpUtils
import com.brabevel.yesdk.utils.UELogger

object YOUEAdSdk {

    /**
     * Keeps the app id, fetches each platform's app id from the server and starts the platforms.
     * When the server can't answer, the platform ids stored by an earlier start are used.
     */
    fun initSDK(context: Context, config: YOUEAdConfig) {
        // Saved before the request, because banner requests read YOUE_ID back from storage.
        SpUtils.saveString(context, SpUtils.YOUE_ID, config.appId)
        UERepository.getInitData(context, config.appId, object : UENetworkResult<InitMode>() {
            override fun onSuccess(result: InitMode?) {
                val data = result?.data
                // Only code 1 with data counts; e.g. code 0 or a null result logs a warning and
                // keeps the old ids.
                if (result?.code == 1 && data != null) {
                    SpUtils.saveString(context, SpUtils.C_ID, data.csj_id)
                    SpUtils.saveString(context, SpUtils.G_ID, data.gdt_id)
                    SpUtils.saveString(context, SpUtils.B_ID, data.baidu_id)
                    SpUtils.saveString(context, SpUtils.M_ID, data.mtg_id)
                    SpUtils.saveString(context, SpUtils.IM_ID, data.imb_id)
                    SpUtils.saveString(context, SpUtils.OW_ID, data.ow_id)
                } else {
                    UELogger.w("Init Exception: ${result?.code} msg:${result?.msg}")
                }
                startPlatforms(context, config)
            }

            override fun onFailed(errorCode: Int, e: Exception?) {
                UELogger.e("Init request failed! See: errorCode: $errorCode", e)
                startPlatforms(context, config)
            }
        })
    }

    private fun startPlatforms(context: Context, config: YOUEAdConfig) {
        TTAdManagerHolder.init(context, config, SpUtils.getString(context, SpUtils.C_ID))
        GDTAdManagerHolder.init(context, config, SpUtils.getString(context, SpUtils.G_ID))
        BDAdManagerHolder.init(context, config, SpUtils.getString(context, SpUtils.B_ID))
        MTGAdManagerHolder.init(context, SpUtils.getString(context, SpUtils.M_ID))
        IMBAdManagerHolder.init(context, config, SpUtils.getString(context, SpUtils.IM_ID))
        // Only the OW id falls back to an empty string when nothing is stored; the other holders
        // get the stored value as it is.
        OWAdManagerHolder.init(context, config, SpUtils.getString(context, SpUtils.OW_ID) ?: "")
    }
}
