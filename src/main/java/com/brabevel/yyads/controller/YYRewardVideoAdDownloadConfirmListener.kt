/*
 * Supplies the SDK's download confirm hook: given a host Activity, it shows a DownloadDialog
 * holding the SDK callback; with a null Activity nothing is shown.
 */
package com.brabevel.yyads.controller

import android.app.Activity
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yesdk.listener.UEDownloadConfirmListener
import com.brabevel.yyads.view.DownloadDialog

class YYRewardVideoAdDownloadConfirmListener : UEDownloadConfirmListener {
    override fun onDownloadConfirm(context: Activity?, callback: UEConfirmCallBack) {
        context?.run { DownloadDialog(this,callback).show() }
    }
}
