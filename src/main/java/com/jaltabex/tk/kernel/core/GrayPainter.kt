/*
 * A Paint whose color filter has zero saturation, so anything drawn with it comes out gray.
 */
package com.jaltabex.tk.kernel.core

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * 灰度画笔，用于渲染所有需要变成灰色的UI控件。
 */
class GrayPainter : Paint() {
  init {
    val cm = ColorMatrix()
    cm.setSaturation(0F)
    colorFilter = ColorMatrixColorFilter(cm)
  }
}
