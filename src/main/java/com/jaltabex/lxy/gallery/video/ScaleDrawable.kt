package com.jaltabex.lxy.gallery.video

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Stands for the content of a [ScaleRelativeLayout] (e.g. a video) when its zoom is worked out:
 * only its size matters, it draws nothing itself.
 */
class ScaleDrawable(private val contentWidth: Int, private val contentHeight: Int) : Drawable() {
    override fun getIntrinsicWidth(): Int = contentWidth
    override fun getIntrinsicHeight(): Int = contentHeight
    override fun draw(canvas: Canvas) {}
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
