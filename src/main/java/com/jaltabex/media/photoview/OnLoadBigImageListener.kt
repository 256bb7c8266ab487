/*
 * Receives big-image load results: the drawable with its file path, or an optional Glide
 * exception.
 */
package com.jaltabex.media.photoview

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException

interface OnLoadBigImageListener {
    fun onLoadImageSuccess(drawable: Drawable, filePath: String)

    fun onLoadImageFailed(e: GlideException?)
}
