package com.brabevel.yesdk.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusUtils {
    /**
     * fullScreen hides the status bar; darkText draws the status bar's icons dark, for a light page.
     */
    fun setSystemStatus(activity: Activity, fullScreen: Boolean, darkText: Boolean) {
        if (fullScreen) activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The light status bar flag exists from API 23; assigning it clears any other visibility
        // flags on the decor view.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
