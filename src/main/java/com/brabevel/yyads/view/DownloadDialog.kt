/*
 * Asks the user to confirm or cancel an ad download and passes the answer to a UEConfirmCallBack.
 * onCreate sets the layout and the cancel listener, then initView binds the two buttons.
 */
package com.brabevel.yyads.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.brabevel.yesdk.listener.UEConfirmCallBack
import com.brabevel.yyads.R

class DownloadDialog(context: Context, private val callback: UEConfirmCallBack) :
    Dialog(context, R.style.yyAds_download_dialog) {

    /**
     * Filled in initView during onCreate, so both buttons can be used only after the dialog is
     * created.
     */
    private lateinit var btnConfirm: Button
    private lateinit var btnCancel: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mo_yyads_dialog_layout)
        // Outside touches cannot close the dialog; a reply comes from one of the two buttons, and
        // the back key cancels the download.
        setCanceledOnTouchOutside(false)
        setOnCancelListener { callback.onCancel() }
        initView()
    }

    private fun initView() {
        btnConfirm = findViewById(R.id.yyads_btn_confirm)
        btnCancel = findViewById(R.id.yyads_btn_cancel)

        // Each button reports first and then calls dismiss, which does not trigger the cancel
        // listener, so one press gives exactly one callback.
        btnConfirm.setOnClickListener {
            callback.onConfirm()
            dismiss()
        }
        btnCancel.setOnClickListener {
            callback.onCancel()
            dismiss()
        }
    }
}
