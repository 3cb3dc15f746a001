/*
 * Converts between dp and pixels using the display density.
 */
package com.brabevel.yesdk.utils

import android.content.Context

object DensityUtil {
    /**
     * Adding 0.5 rounds to the nearest pixel: at density 2.75, 10dp is 27.5, plus 0.5 gives 28
     * rather than the truncated 27.
     */
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * No rounding here, so the result keeps its fraction; at density 3, 100px is 33.33dp.
     */
    fun px2dip(context: Context, pxValue: Int): Float =
        pxValue / context.resources.displayMetrics.density
}
