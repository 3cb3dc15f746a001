/*
 * Screen size helpers built on the display metrics. The dp width divides the pixel width by the
 * density without rounding; for example, 1080px at density 3 gives 360.0.
 */
package com.brabevel.yesdk.utils

import android.content.Context

object YYUIUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidthDp(context: Context): Float =
        DensityUtil.px2dip(context, getScreenWidth(context))
}
