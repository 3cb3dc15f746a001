/*
 * Shows the ad view in a fixed-size container with a close button, sized 230 x 345 dp in portrait
 * and 345 x 230 dp in landscape. The close button only notifies the listener. onStop clears the
 * container and reports onCancel, so a dismissal from any path reaches the owner.
 */
package com.brabevel.yesdk.comm.platform.imb

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.brabevel.yesdk.R
import com.brabevel.yesdk.utils.DensityUtil

class IMBInterstitialDialog(private val mContext: Activity, private val isVertical: Boolean)
    : Dialog(mContext, R.style.yy_IMBInterstitialDialog) {


    private var width : Int = 0
    private  var height : Int = 0
    private lateinit var mAdContainer: FrameLayout //广告容器
    private lateinit var mAdCloseBtn: ImageView   //关闭按钮
    private var mClickListener : IMBInterstitialListener ?= null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yy_imb_interstitial_dialog)
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false)
        initView()
        initEvent()
    }

    private fun initEvent() {
        // The button does not close the dialog itself, and dismissing is left to the listener.
        mAdCloseBtn.setOnClickListener {
            mClickListener?.onCloseClick()
        }
    }

    private fun initView() {
        mAdContainer = findViewById(R.id.yy_imb_ad_container)
        mAdCloseBtn = findViewById(R.id.yy_btn_close )
        // Uses the same sizes the controller requests from InMobi, so the ad fills the container.
        width = if (isVertical) {
            DensityUtil.dip2px(mContext, 230f)
        } else {
            DensityUtil.dip2px(mContext, 345f)
        }
        height = if (isVertical) {
            DensityUtil.dip2px(mContext, 345f)
        } else {
            DensityUtil.dip2px(mContext, 230f)
        }

    }

    override fun onStop() {
        super.onStop()
        // Removes the ad view so that this dialog no longer holds it once it stops.
        mAdContainer.removeAllViews()
        mClickListener?.onCancel()
    }

    /**
     * Adds the view at the orientation-dependent size that initView computed.
     */
    fun setAdView(view: View) {
        val layoutParams = ViewGroup.LayoutParams(
            width,
            height)
        mAdContainer.addView(view, layoutParams)

    }

    fun getContainer() = mAdContainer

    interface IMBInterstitialListener {
        fun onCloseClick()
        fun onCancel()
    }

    fun setCloseClickListener(clickListener : IMBInterstitialListener) {
        this.mClickListener = clickListener
    }
}
