/*
 * Shows a full-screen splash ad image with a skip countdown and reports to a SplashListener.
 * loadResource stores the link and jump type, then downloads the bitmap with the caller's timeout.
 * When the download succeeds, the logo, skip text and jump button appear. The five-second
 * countdown and onAdShow start once: either at download time if the view is already visible, or
 * later from onVisibilityAggregated. isShown keeps those two paths from both firing. The countdown
 * running out and a tap on skip both report onAdCanceled, and detaching from the window stops the
 * timer and recycles a loaded bitmap.
 */
package com.brabevel.yesdk.comm.core.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brabevel.yesdk.R
import com.brabevel.yesdk.comm.UERepository
import com.brabevel.yesdk.comm.core.listener.YYCoreSplashListener
import com.brabevel.yesdk.comm.event.UENetworkResult
import com.brabevel.yesdk.listener.SplashListener
import com.brabevel.yesdk.utils.UELogger

/**
 * 开屏广告展示逻辑处理
 *
 */
class YYSplashView(context: Activity, private val timeOut: Int, private val mListener: SplashListener)
    : FrameLayout(context), YYCoreSplashListener {

    private val ivSplash: ImageView
    private val tvLogo: TextView
    private var tvSkip: TextView
    private var timer: CountDownTimer? = null
    private val mContext: Activity
    private var link: String? = null
    private var jumpType: Int = -1
    private var isVisible = false //可见性标识
    private val btnJump: View //跳过按钮视图
    private var isValid = false //数据有效标识
    private var isShown = false //倒计时已开始

    init {
        mContext = context
        val splash = View.inflate(context, R.layout.yy_splash, this)
        // Inflated without a parent here, and attached by addView only after a successful
        // download.
        btnJump = View.inflate(mContext, R.layout.yy_btn_splash_jump, null)
        tvLogo = splash.findViewById(R.id.yy_logo)
        ivSplash = splash.findViewById(R.id.yy_iv_splash)
        tvSkip = splash.findViewById(R.id.yy_tv_skip)
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        init()
    }

    private fun init() {
        tvLogo.visibility = View.GONE
        tvSkip.visibility = View.GONE
        // Counts down 5000 ms in 1000 ms ticks; onTick shows the whole seconds left by integer
        // division, so 3800 ms left displays as 3.
        timer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvSkip.text = String.format(mContext.resources.getString(R.string.yy_str_skip), millisUntilFinished/1000)
            }
            // Letting the countdown run out ends the splash the same way a tap on skip does.
            override fun onFinish() {
                mListener.onAdCanceled()
            }
        }

        tvSkip.setOnClickListener {
            // Cancelling first stops onFinish from reporting onAdCanceled a second time.
            timer?.cancel()
            mListener.onAdCanceled()
        }

        ivSplash.setOnClickListener{
            // Taps do nothing until the image has loaded and a link exists.
            if (!isValid || null == link){
                return@setOnClickListener
            }
            when(jumpType){
                1 -> jumpInternalBrowse() //内部浏览器跳转
                2 -> jumpExternalBrowse()//外部浏览器跳转
            }
            // Reported even when jumpType is neither 1 nor 2 and no page was opened.
            mListener.onAdClicked()
        }
    }

    override fun loadResource(filePath: String, link: String?, jumpType: Int?) {
        this.link = link
        // A null jumpType becomes -1, which matches no branch in the click handler.
        this.jumpType = jumpType?:-1
        requestImg(filePath)
    }

    /**
     * 图片加载及异常场景控制
     */
    private fun requestImg(imgUrl: String) {
        UERepository.getBitMap(imgUrl, timeOut, object : UENetworkResult<Bitmap>(){
            override fun onSuccess(result: Bitmap) {
                ivSplash.setImageBitmap(result)
                isValid = true
                tvLogo.visibility = View.VISIBLE
                tvSkip.visibility = View.VISIBLE
                addView(btnJump)
                // If the view is not visible yet, starting the countdown is left to
                // onVisibilityAggregated.
                if (isVisible){
                    isShown = true
                    timer?.start()
                    mListener.onAdShow()
                    UELogger.i("splashAd Present Module-YY")
                }
            }

            override fun onFailed(errorCode : Int, e: Exception?) {
                // Keeps taps ignored and stops onVisibilityAggregated from starting the countdown.
                isValid = false
                mListener.onError(errorCode, "HTTP ERROR LOAD AD FAILED")
                UELogger.e("splashAd Module-YY:${errorCode}, Network error")
                e?.printStackTrace()
            }
        })
    }

    /**
     * 页面可见性变化监听: an image loaded while hidden starts its countdown once shown
     */
    public override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Stored so that a later download success knows whether to start the countdown
        // immediately.
        this.isVisible = isVisible
        if (isVisible && isValid && !isShown) {
            isShown = true
            timer?.start()
            mListener.onAdShow()
            UELogger.i("splashAd Present Module-YY")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops onFinish from calling onAdCanceled after the view is gone.
        timer?.cancel()
        // Without a successful load there is no downloaded bitmap to recycle.
        if (isValid){
            recycleResource(ivSplash)
        }
    }

    /**
     * 内部浏览器跳转
     */
    private fun jumpInternalBrowse(){
        // Unlike the banner view, the internal jump reports no overlay event to the listener.
        val intent = Intent(mContext, YYWebViewActivity::class.java)
        intent.putExtra("yy_url", link)
        mContext.startActivity(intent)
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
        // Expects the BitmapDrawable set by setImageBitmap; a bitmap that is already recycled is
        // left alone.
        iv?.drawable?.let {
            val bitmap = (it as BitmapDrawable).bitmap
            if (null != bitmap && !bitmap.isRecycled){
                bitmap.recycle()
            }
        }
    }

    override fun getView(): YYSplashView {
        return this
    }
}
