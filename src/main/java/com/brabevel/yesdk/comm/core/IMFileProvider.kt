/*
 * Exposes app files to other apps through AndroidX FileProvider, adding no behavior of its own.
 */
package com.brabevel.yesdk.comm.core

import androidx.core.content.FileProvider

class IMFileProvider : FileProvider()
