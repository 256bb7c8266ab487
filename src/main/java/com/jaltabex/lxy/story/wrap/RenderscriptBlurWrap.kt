/*
 * Blurs a bitmap through the BlurWrap superclass, but returns the input bitmap unblurred when
 * RenderScript reports an invalid state.
 */
package com.jaltabex.lxy.story.wrap

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.RSInvalidStateException
import unnamed.BlurWrap

internal class RenderscriptBlurWrap(val context: Context): BlurWrap(context) {
    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        return try {
            super.blur(bitmap, blurRadius)
        } catch (e: RSInvalidStateException) {
            bitmap
        }
    }
}
