/*
 * Wraps the base BlurWrap blur so that a RenderScript invalid-state failure returns the input
 * bitmap instead of throwing.
 */
package com.jaltabex.lxy.uikit.wrap

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.RSInvalidStateException

import unnamed.BlurWrap

class RenderscriptBlurWrap(val context: Context) : BlurWrap(context) {

    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        return try {
            super.blur(bitmap, blurRadius)
        } catch (e: RSInvalidStateException) {
            // The caller gets back the same, unblurred bitmap instance it passed in.
            bitmap
        }
    }
}
