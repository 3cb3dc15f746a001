/*
 * Reports the dislike dialog opening, the entry chosen with its code, name and flag, or the dialog
 * being dismissed.
 */
package com.brabevel.yesdk.listener

/**
 * 不喜欢弹框回调
 */
interface DislikeListener {
    fun onShow()
    fun onSelected(code: Int, name: String?, value: Boolean)
    fun onCancel()
}
