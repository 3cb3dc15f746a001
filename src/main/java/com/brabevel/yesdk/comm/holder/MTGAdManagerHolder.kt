/*
 * Starts the Mintegral SDK from one string that holds both the app id and the app key. Unlike the
 * other holders, the flag behind isInit is set by the SDK's success callback rather than right
 * after the init call, so a failed start leaves it false.
 */
package com.brabevel.yesdk.comm.holder

import android.content.Context
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.brabevel.yesdk.utils.UELogger

object MTGAdManagerHolder {
    private var _sInit: Boolean = false
    val isInit: Boolean
        get() = _sInit

    fun init(context: Context, appId: String?) {
        if (appId?.isNotBlank() == true) {
            // The string is expected as "appId,appKey": for example "123,abc" gives appId "123"
            // and appKey "abc", text after a second comma is dropped, and a string with no comma
            // has no second element for idAndKey[1].
            val idAndKey = appId.split(",")
            doInit(context, idAndKey[0], idAndKey[1])
        }
    }

    private fun doInit(context: Context, appId: String, appKey: String) {
        if (_sInit) return
        UELogger.i("Module-MTG Start Loading")
        val mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
        //参数初始化
        val map = mBridgeSDK.getMBConfigurationMap(appId, appKey)
        mBridgeSDK.init(map, context, object : SDKInitStatusListener {
            override fun onInitSuccess() {
                // This is the only place the flag is raised, so isInit stays false until the SDK
                // reports success.
                _sInit = true
            }

            override fun onInitFail(errorMsg: String?) {
                // left uninitialised so a later call can retry
            }
        })
    }

}
