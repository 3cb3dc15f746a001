package com.brabevel.yesdk.comm.core.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/**
 * 倒计时控件
 *
 */

class CountDownTimerView(context: Context) : AppCompatTextView(context)
