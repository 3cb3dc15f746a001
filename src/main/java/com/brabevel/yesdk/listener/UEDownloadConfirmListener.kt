/*
 * A single-method interface, so a Kotlin lambda can implement it. The activity may be null, and
 * the answer goes back through the given callback.
 */
package com.brabevel.yesdk.listener

import android.app.Activity

/**
 * 广告平台下载前的确认请求
 */
fun interface UEDownloadConfirmListener {
    fun onDownloadConfirm(context: Activity?, callback: UEConfirmCallBack)
}
