/*
 * Thin static wrappers over android.util.Log that tag every message with Constants.YOUE_AD_SDK.
 * The e and w overloads taking a Throwable fall back to the message-only call when it is null, so
 * callers may pass a nullable exception.
 */
package com.brabevel.yesdk.utils

import android.util.Log
import com.brabevel.yesdk.comm.Constants

class UELogger {
    companion object {
        private const val TAG = Constants.YOUE_AD_SDK
        fun i(msg: String) {
            Log.i(TAG, msg)
        }

        fun d(msg: String) {
            Log.d(TAG, msg)
        }

        fun e(msg: String, e: Throwable?) {
            if (e != null) {
                Log.e(TAG, msg, e)
            } else {
                Log.e(TAG, msg)
            }
        }

        fun e(msg: String) {
            Log.e(TAG, msg)
        }

        fun w(msg: String, e: Throwable?) {
            if (e != null) {
                Log.w(TAG, msg, e)
            } else {
                Log.w(TAG, msg)
            }
        }

        fun w(msg: String) {
            Log.w(TAG, msg)
        }
    }
}
