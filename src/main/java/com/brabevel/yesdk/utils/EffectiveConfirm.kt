package com.brabevel.yesdk.utils

import android.app.Activity
import android.content.Context

/**
 * Description：有效性检验，若检测到有异常将抛出异常
 */
object EffectiveConfirm {
    
    /**
     * 若 [value] 为无效（ == null ）将抛出异常 [msg]
     * 例 confirm(obj, "对象无效")
     *
     */
    fun confirm(value: Any?, msg: String) {
        // Null is the only invalid value here; any non-null object passes, including empty
        // collections.
        if (value == null) sendException(msg)
    }

    /**
     * 若 [value] 为无效（ == null 或空白 ）将抛出异常 [msg]
     * 例 confirm(obj, "对象无效")
     *
     */
    fun confirm(value: String?, msg: String) {
        // Blank counts as invalid, so "" and whitespace-only strings throw the same as null.
        if (value.isNullOrBlank()) sendException(msg)
    }

    /**
     * 若 [value] 为无效（ false ）将抛出异常 [msg]
     * 例 confirm(obj, "对象无效")
     *
     */
    fun confirm(value: Boolean, msg: String) {
        if (!value) sendException(msg)
    }

    /**
     * 直接抛出异常 [value]
     *
     */
    fun confirm(value: String) {
        sendException(value)
    }

    /**
     * 若 [value] 不为 [Activity] 将抛出异常 [msg]
     * 例 confirm(context, "只支持 Activity Context")
     *
     */
    fun confirm(value: Context?, msg: String) {
        // A null context also fails the check, so this rejects both null and non-Activity
        // contexts.
        if (value !is Activity) sendException(msg)
    }

    private fun sendException(msg: String) {
        // Every failed check surfaces as IllegalArgumentException, so callers catch one type for
        // all validations.
        throw IllegalArgumentException(msg)
    }

}
