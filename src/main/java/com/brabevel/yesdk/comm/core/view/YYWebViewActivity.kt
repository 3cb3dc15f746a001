/*
 * Displays a URL in a WebView with a title bar, back button and progress bar. The URL arrives as
 * the yy_url extra that the banner and splash views put into their launch intent; without it, no
 * page is loaded. initSetting configures the WebView and its clients, which update the progress
 * bar and copy the page title into the title bar, and then starts the load. JavaScript is switched
 * on in onResume and off in onStop, and onDestroy detaches and destroys the WebView.
 */
package com.brabevel.yesdk.comm.core.view

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.brabevel.yesdk.R
import com.brabevel.yesdk.utils.StatusUtils

/**
 * WebView活动组件
 *
 */
class YYWebViewActivity: Activity() {
    /**
     * Stays empty unless the launch intent carries yy_url.
     */
    private var url: String = ""
    private lateinit var mWebView: WebView
    private lateinit var vTittle: TextView
    private lateinit var vBack: ImageView
    private lateinit var vPb: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yy_act_web_view)
        initView()
    }

    private fun initView() {
        mWebView = findViewById(R.id.yy_web_view)
        vBack = findViewById(R.id.yy_iv_back)
        vTittle = findViewById(R.id.yy_tv_tittle)
        vPb = findViewById(R.id.yy_pb)
        StatusUtils.setSystemStatus(this, false, true)
        if (intent.hasExtra("yy_url")){
            url = intent.getStringExtra("yy_url").toString()
            initSetting()
        }

        // Back finishes the activity rather than stepping back through WebView history.
        vBack.setOnClickListener {
            finish()
        }
    }

    private fun initSetting(){
        val setting = mWebView.settings
        // Below KITKAT, images start off and are switched on in onPageFinished, so the first
        // page's text loads before its images.
        setting.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        setting.blockNetworkImage = false

        //开启https与http混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP resources.
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        setting.allowFileAccess = false//禁止访问本地文件
        setting.javaScriptEnabled = true // 启用JavaScript
        setting.loadWithOverviewMode = true // 缩放至屏幕的大小
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL // 普通排版

        setting.setSupportZoom(false)

        mWebView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                vPb.visibility = View.GONE
                // A page without a title leaves the title bar empty.
                vTittle.text = view?.title?:""

                if (!setting.loadsImagesAutomatically) {
                    setting.loadsImagesAutomatically = true
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Puts a fixed failure message in the title bar in place of the page title.
                vTittle.text = "网页无法打开"
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar hides; any lower value shows the bar at that value, for example
                // 40 fills 40 of the default maximum of 100.
                if (newProgress == 100) {
                    vPb.visibility = View.GONE
                } else {
                    vPb.visibility = View.VISIBLE
                    vPb.progress = newProgress
                }
            }
        }
        mWebView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Turns JavaScript back on after onStop switched it off while the activity was in the
        // background.
        mWebView.settings.javaScriptEnabled = true
    }

    override fun onStop() {
        super.onStop()
        mWebView.settings.javaScriptEnabled = false
    }

    override fun onDestroy() {
        try {
            if (mWebView != null) {
                // The WebView is taken out of its parent before destroy; removeAllViews also drops
                // any sibling views in that parent.
                val parent = mWebView.parent as ViewGroup
                parent?.removeAllViews()
                mWebView.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
