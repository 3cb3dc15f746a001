/*
 * Holds one ad slot's settings as read-only values, taken from a Builder when build runs. Each
 * Builder setter returns the Builder so calls chain, and a setting left unset keeps the Builder's
 * default, e.g. adCount 1 and vertical true.
 */
package com.brabevel.yesdk.business

import com.brabevel.yesdk.ad.YOUEAdConstants

/**
 * 广告位配置, built with [Builder]
 */
class AdPlacement private constructor(builder: Builder) {
    /**
     * Stays at the Builder's default unless setAdId was called; BannerAd checks it with
     * EffectiveConfirm before each server request.
     */
    val adID: String = builder.adID
    val adTimeOut: Int = builder.adTimeOut
    val isCustomSkip: Boolean = builder.isCustomSkip
    val width: Float = builder.width
    val height: Float = builder.height
    val isCarousel: Boolean = builder.isCarousel
    val vertical: Boolean = builder.vertical
    /**
     * 0 unless setOrientation was called; no range is checked here.
     */
    val orientation: Int = builder.orientation
    val minVideoDuration: Int = builder.minVideoDuration
    val maxVideoDuration: Int = builder.maxVideoDuration
    val adCount: Int = builder.adCount
    val canInterruptVideoPlay: Boolean = builder.canInterruptVideoPlay
    val userID: String? = builder.userID
    val customData: String? = builder.customData
    val ritScenes: YOUEAdConstants.RitScenes? = builder.ritScenes
    val scenes: String? = builder.scenes

    class Builder {
        /**
         * internal, so code in this module can read the fields while other modules go through the
         * setters.
         */
        internal var adID = ""
        internal var adTimeOut = 0
        internal var isCustomSkip = false
        internal var width = 0f
        internal var height = 0f
        internal var isCarousel = false
        internal var vertical = true
        internal var orientation = 0
        internal var minVideoDuration = 0
        internal var maxVideoDuration = 0
        internal var adCount = 1
        internal var canInterruptVideoPlay = false
        internal var userID: String? = null
        internal var customData: String? = null
        internal var ritScenes: YOUEAdConstants.RitScenes? = null
        internal var scenes: String? = null

        fun setAdId(adId: String) = apply { adID = adId }
        fun setTimeOut(timeOut: Int) = apply { adTimeOut = timeOut }
        /**
         * Width and height are set together; both stay 0f if this is never called.
         */
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            this.width = width
            this.height = height
        }
        fun isCarousel(isCarousel: Boolean) = apply { this.isCarousel = isCarousel }
        fun isVertical(isVertical: Boolean) = apply { vertical = isVertical }
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun setMinVideoDuration(duration: Int) = apply { minVideoDuration = duration }
        fun setMaxVideoDuration(duration: Int) = apply { maxVideoDuration = duration }
        fun setAdCount(count: Int) = apply { adCount = count }
        fun setCanInterruptVideoPlay(canInterrupt: Boolean) = apply { canInterruptVideoPlay = canInterrupt }
        fun setUserID(userID: String) = apply { this.userID = userID }
        fun setCustomData(customData: String) = apply { this.customData = customData }
        /**
         * Set as a pair, so through the setters both stay null or both are non-null.
         */
        fun setScenes(ritScenes: YOUEAdConstants.RitScenes, scenes: String) = apply {
            this.ritScenes = ritScenes
            this.scenes = scenes
        }

        fun build() = AdPlacement(this)
    }
}
