/*
 * Shows a banner ad image in a fixed-size layout and reports its lifecycle to a BannerAdListener.
 * loadResource stores the link and jump type, sizes the view from the dp width and height, and
 * starts an asynchronous bitmap download. When the download succeeds, the image, close button and
 * logo appear and a show check runs. onShow is reported once per isShowed cycle, when the view is
 * visible and has a drawable. Image taps report onClicked and, for a loaded image with a link,
 * open YYWebViewActivity or an external browser; destroy recycles the bitmap.
 */
package com.brabevel.yesdk.comm.core.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brabevel.yesdk.R
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.core.listener.YYCoreBannerListener
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.listener.BannerAdListener
import com.brabevel.yesdk.utils.DensityUtil
import com.brabevel.yesdk.utils.UELogger

class YYBannerView(context: Context, private val mAdListener: BannerAdListener, private val width: Float, private val height: Float)
    : RelativeLayout(context), YYCoreBannerListener {
    private val ivBanner: ImageView
    private val yyContainer: RelativeLayout
    private val yyCancel: ImageView
    private val yyLogo: TextView
    private val mContext: Context
    private var link: String? = null
    /**
     * Defaults to -1, so a null jump type from loadResource matches neither 1 nor 2 and taps open
     * nothing.
     */
    private var jumpType: Int = -1
    /**
     * Guards onShow so it fires once; the close button clears it again.
     */
    private var isShowed = false
    /**
     * Set only after the bitmap downloads; taps before that report onClicked but never navigate.
     */
    private var isValid = false

    init {
        mContext = context
        val banner = View.inflate(context, R.layout.yy_banner, this)
        ivBanner = banner.findViewById(R.id.yy_iv_banner)
        yyContainer = banner.findViewById(R.id.yy_banner_container)
        yyCancel = banner.findViewById(R.id.yy_iv_cancel)
        yyLogo = banner.findViewById(R.id.yy_logo)
        initView()
    }

    /**
     * 初始化点击事件监听器
     */
    private fun initView(){
        // The close button and logo stay hidden until requestImg succeeds.
        yyCancel.visibility = View.GONE//取消跳过按钮展示
        yyLogo.visibility = View.GONE//取消底部LOGO展示
        yyCancel.setOnClickListener {
            removeAllViews()//关闭banner，移除所有子视图
            // Clearing the flag re-arms the onShow check in onVisibilityChanged.
            isShowed = false
            mAdListener.onClosed()
        }

        ivBanner.setOnClickListener {
            mAdListener.onClicked()
            if (isValid && link != null){
                // jumpType 1 opens the in-app WebView and 2 opens an external browser; any other
                // value, such as the -1 default, opens nothing.
                when(jumpType){
                    1 -> jumpInternalBrowse()
                    2 -> jumpExternalBrowse()
                }
            }
        }
    }

    override fun loadResource(imgUrl: String, link: String?, jumpType: Int?) {
        this.link = link
        this.jumpType = jumpType?:-1
        requestImg(imgUrl)
        // width and height are dp values, converted to pixels through DensityUtil before they
        // become the layout size.
        val w = DensityUtil.dip2px(mContext, width)
        val h = DensityUtil.dip2px(mContext, height)
        layoutParams = RelativeLayout.LayoutParams(w, h)
    }

    /**
     * 请求图片加载
     *
     */
    private fun requestImg(imgUrl: String) {
        // Uses a fixed 3500 timeout, whereas the splash view passes its constructor value.
        UERepository.getBitMap(imgUrl, 3500, object : UENetworkResult<Bitmap>(){
            override fun onSuccess(result: Bitmap) {
                // onLoaded hands this view to the listener before the bitmap is applied and
                // isValid is set.
                mAdListener.onLoaded(this@YYBannerView)
                isValid = true
                ivBanner.setImageBitmap(result)
                yyCancel.visibility = View.VISIBLE
                yyLogo.visibility = View.VISIBLE
                // Runs the show check by hand with the current visibility, so a banner that is
                // already visible reports onShow without waiting for a visibility change.
                onVisibilityChanged(this@YYBannerView, visibility)
            }

            override fun onFailed(errorCode : Int, e: Exception?) {
                mAdListener.onError(errorCode, "HTTP ERROR AD LOAD FAILED")
                e?.printStackTrace()
            }
        })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Requiring a drawable keeps a visible but still-loading banner from counting as shown.
        if (!isShowed && View.VISIBLE == visibility && ivBanner.drawable != null) {
            UELogger.i("bannerAd Present Module-YY")
            mAdListener.onShow()
            isShowed = true
        }
    }

    /**
     * 内部浏览器跳转
     */
    private fun jumpInternalBrowse(){
        // yy_url is the extra key YYWebViewActivity reads for its page; unlike this path, the
        // external jump reports no onShowAdOverLay.
        val intent = Intent(mContext, YYWebViewActivity::class.java)
        intent.putExtra("yy_url", link)
        mContext.startActivity(intent)
        mAdListener.onShowAdOverLay()
    }

    /**
     * 外部浏览器跳转
     */
    private fun jumpExternalBrowse(){
        val uri = Uri.parse(link)  //指定网址
        val intent = Intent(Intent.ACTION_VIEW, uri) //指定Action
        mContext.startActivity(intent) //启动浏览器
    }

    /**
     * 释放资源
     */
    private fun recycleResource(iv: ImageView?){
        // Expects the BitmapDrawable set by setImageBitmap in requestImg; a bitmap that is already
        // recycled is left alone.
        iv?.drawable?.let {
            val bitmap = (it as BitmapDrawable).bitmap
            if (null != bitmap && !bitmap.isRecycled){
                bitmap.recycle()
            }
        }
    }

    override fun destroy() {
        recycleResource(ivBanner)
    }

    override fun getView(): YYBannerView {
       return this
    }

}
