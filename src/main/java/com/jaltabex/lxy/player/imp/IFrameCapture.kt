/*
 * Hands a captured frame to the callback as a Bitmap, or null.
 */
package com.jaltabex.lxy.player.imp

import android.graphics.Bitmap

interface IFrameCapture {

    fun capture(callback: (bitmap: Bitmap?) -> Unit)

}
