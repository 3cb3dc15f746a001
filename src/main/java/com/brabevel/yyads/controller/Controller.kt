package com.brabevel.yyads.controller

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject

/**
 * Base controller for ads
 */
abstract class Controller {

    /**
     * 生成返回结果
     */
    fun putResult(
        moduleContext: UZModuleContext?,
        isSucceed: Boolean,
        status: String,
        returnResult: Boolean,
        errorCode: Int? = 10000,
        errorMsg: String? = "Internal Error",
        jsonObject: (JSONObject) -> Unit
    ) {
        val res = JSONObject()
        // Any failure while filling the result, including inside jsonObject, is only logged, so a
        // partly filled result is still returned to the caller.
        try {
            res.put("status", status)
            if (!isSucceed) {
                res.put("code", errorCode)
                res.put("msg", errorMsg)
            }
            jsonObject(res)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The callback always fires; isSucceed alone selects success or error, and returnResult is
        // passed through unchanged as the engine's delete flag.
        if (isSucceed) {
            moduleContext?.success(res, returnResult)
        } else {
            moduleContext?.error(res, returnResult)
        }
    }

    /**
     * 销毁预加载广告
     */
    abstract fun destroy()
}
