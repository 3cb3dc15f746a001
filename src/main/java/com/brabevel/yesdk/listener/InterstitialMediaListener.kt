package com.brabevel.yesdk.listener

/**
 * 插屏视频回调, kept only for the deprecated setMediaListener
 */
@Deprecated("Useless")
interface InterstitialMediaListener
