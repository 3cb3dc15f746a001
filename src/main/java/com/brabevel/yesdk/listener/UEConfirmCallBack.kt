/*
 * The two outcomes of a download prompt, one method each, for the callback handed to
 * UEDownloadConfirmListener.onDownloadConfirm.
 */
package com.brabevel.yesdk.listener

/**
 * 下载确认的结果, 交给广告平台
 */
interface UEConfirmCallBack {
    fun onConfirm()
    fun onCancel()
}
